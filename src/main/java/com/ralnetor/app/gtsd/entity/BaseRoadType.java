/*
 * Serializable delivery route holding an id and a code, exposed only through getters, so its
 * values are filled by reflection.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 配送线路
 */
public class BaseRoadType implements Serializable {

    private String roadId;// 线路ID
    private String roadCode;// 线路编号

    public String getRoadId() {
        return roadId;
    }

    public String getRoadCode() {
        return roadCode;
    }
}
