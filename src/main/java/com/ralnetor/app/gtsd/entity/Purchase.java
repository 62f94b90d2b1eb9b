/*
 * Holds one purchasing row: an int id and seven String values. Each value is read and written
 * through its own accessor, with no calculation between them.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * purchase实体类
 * @Title: Purchase.java
 */
public class Purchase implements Serializable {

    /**
     * id is the only int field, so an unset id reads as 0 rather than null, and that cannot be
     * told apart from a real id of 0.
     */
    private int id;

    private String spbh;//商品编号

    private String spmc;//商品名称

    /**
     * The quantity strings are never related here, and xcgsl is not derived from the others. A
     * caller that changes jrddsl or kcsl must set xcgsl itself.
     */
    private String jrddsl;//今日订单数量

    private String jrrksl;//今日入库数量

    private String kcsl;//库存数量

    private String yrksl;//应入库数量

    private String xcgsl;//需采购数量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSpbh() {
        return spbh;
    }

    public void setSpbh(String spbh) {
        this.spbh = spbh;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getJrddsl() {
        return jrddsl;
    }

    public void setJrddsl(String jrddsl) {
        this.jrddsl = jrddsl;
    }

    public String getJrrksl() {
        return jrrksl;
    }

    public void setJrrksl(String jrrksl) {
        this.jrrksl = jrrksl;
    }

    public String getKcsl() {
        return kcsl;
    }

    public void setKcsl(String kcsl) {
        this.kcsl = kcsl;
    }

    public String getYrksl() {
        return yrksl;
    }

    public void setYrksl(String yrksl) {
        this.yrksl = yrksl;
    }

    public String getXcgsl() {
        return xcgsl;
    }

    public void setXcgsl(String xcgsl) {
        this.xcgsl = xcgsl;
    }
}
