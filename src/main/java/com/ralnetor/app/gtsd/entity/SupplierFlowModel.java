/*
 * One receipt in a supplier's delivery history, holding its number, time, cost as a string and the
 * list of received goods; there are no setters, so it is filled by reflection.
 */
package com.ralnetor.app.gtsd.entity;

import java.util.List;

/**
 * 供应商入库流水
 */
public class SupplierFlowModel {

    private String instockNo;// 入库单号
    private String creTime;// 入库时间
    private String instockCost;// 入库金额
    private List<GoodsInstockListType> list;// 入库商品列表

    public String getInstockNo() {
        return instockNo;
    }

    public String getCreTime() {
        return creTime;
    }

    public String getInstockCost() {
        return instockCost;
    }

    public List<GoodsInstockListType> getList() {
        return list;
    }
}
