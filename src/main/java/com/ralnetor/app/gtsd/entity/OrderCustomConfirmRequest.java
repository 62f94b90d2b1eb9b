/*
 * Serializable request bean that gathers an order id and status, a special id with its description
 * and confirmed cost, a total rise cost, an ent id, a goods list, and two pairs of user ids with
 * passwords. Fields are declared in several places between the accessors, which Java ignores.
 * Setters store their arguments without checks, so callers decide which fields a given request
 * must fill.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.List;

public class OrderCustomConfirmRequest implements Serializable {

    private String orderId;
    /**
     * Cost values stay Strings. realTotalRiseCost and specialConfirmCost are not derived from each
     * other or from the goods list.
     */
    private String realTotalRiseCost;
    private String specialId;
    /**
     * The list is stored and returned by reference, so adding to the returned list changes this
     * request's contents, and a null list stays null.
     */
    private List<GoodsInfoModel> goodsList;
    private String entId;

    public String getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    private String specialDesc;

    public List<GoodsInfoModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfoModel> goodsList) {
        this.goodsList = goodsList;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCustomUserId() {
        return customUserId;
    }

    public void setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
    }

    public String getCustomPassword() {
        return customPassword;
    }

    public void setCustomPassword(String customPassword) {
        this.customPassword = customPassword;
    }

    /**
     * These credential fields are non-transient like every other field, so default serialization
     * writes them together with the rest of the object.
     */
    private String customUserId;
    private String customPassword;
    private String staffUserId;
    private String staffPassword;

    public String getStaffUserId() {
        return staffUserId;
    }

    public void setStaffUserId(String staffUserId) {
        this.staffUserId = staffUserId;
    }

    public String getStaffPassword() {
        return staffPassword;
    }

    public void setStaffPassword(String staffPassword) {
        this.staffPassword = staffPassword;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getSpecialConfirmCost() {
        return specialConfirmCost;
    }

    public void setSpecialConfirmCost(String specialConfirmCost) {
        this.specialConfirmCost = specialConfirmCost;
    }

    public String getRealTotalRiseCost() {
        return realTotalRiseCost;
    }

    public void setRealTotalRiseCost(String realTotalRiseCost) {
        this.realTotalRiseCost = realTotalRiseCost;
    }

    private String specialConfirmCost;
}
