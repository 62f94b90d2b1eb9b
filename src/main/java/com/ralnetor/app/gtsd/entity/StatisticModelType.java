/*
 * One year's statistic: the year label plus its per-month entries, filled by reflection because
 * there are no setters.
 */
package com.ralnetor.app.gtsd.entity;

import java.util.List;

/**
 * 按年统计
 */
public class StatisticModelType {

    private String year;// 年份
    private List<StatisticModelSubjectDataType> subjectData;// 每月数据

    public String getYear() {
        return year;
    }

    public List<StatisticModelSubjectDataType> getSubjectData() {
        return subjectData;
    }
}
