/*
 * One month's entry in a yearly statistic: the month label and the amount, both kept as strings.
 */
package com.ralnetor.app.gtsd.entity;

/**
 * 按月统计数据
 */
public class StatisticModelSubjectDataType {

    private String month;// 月份
    private String amountData;// 金额

    public String getMonth() {
        return month;
    }

    public String getAmountData() {
        return amountData;
    }
}
