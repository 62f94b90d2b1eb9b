/*
 * Bundles a stock-in submission into one serializable object: the user, the stock-in record's id
 * and status, and its goods detail list, each with a plain accessor.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交采购单的请求类
 * @Title: UpdatePurchaseRequest.java
 */
public class UpdatePurchaseRequest implements Serializable {

    private String userId;
    private String instockId;//入库ID
    /**
     * The status is free text, and no order of status changes is enforced here.
     */
    private String instockStatus;//入库状态
    /**
     * The list is stored and returned by reference, so edits to it after setGoodsInstockList show
     * through getGoodsInstockList. It is null until set.
     */
    private List<GoodsInstockListType> goodsInstockList;//商品详情列表

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<GoodsInstockListType> getGoodsInstockList() {
        return goodsInstockList;
    }

    public void setGoodsInstockList(List<GoodsInstockListType> goodsInstockList) {
        this.goodsInstockList = goodsInstockList;
    }

    public String getInstockId() {
        return instockId;
    }

    public void setInstockId(String instockId) {
        this.instockId = instockId;
    }

    public String getInstockStatus() {
        return instockStatus;
    }

    public void setInstockStatus(String instockStatus) {
        this.instockStatus = instockStatus;
    }
}
