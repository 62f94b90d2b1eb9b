/*
 * Serializable company record holding an id and a name; with only getters, its values can be set
 * only by reflection.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 企业信息
 */
public class BaseEnt implements Serializable {

    private String entId;// 企业ID
    private String entName;// 企业名称

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }
}
