/*
 * Holds the special-type details attached to an order: its category and description, four
 * separately kept rise amounts, two audit results and two notes. Each value is a String kept
 * exactly as set, with no arithmetic between the amounts and no check on the result codes.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 订单特殊类型详情实体类
 * @Title: OrderSpecial.java
 * @Package com.ralnetor.app.gtsd.entity
 */
public class OrderSpecial implements Serializable {

    /**
     * specialId and orderId are plain strings, and nothing here links the record to a stored
     * order.
     */
    private String specialId;
    private String orderId;
    private String catId;
    private String specialDesc;
    /**
     * checkCost, delivCost, setCost and confirmCost are four independent amounts, and no total is
     * derived from them. To add "10" and "5", a caller must parse both strings first.
     */
    private String checkCost;//货检申请加价
    private String delivCost;//客户确认申请加价
    private String setCost;//下单人申请加价
    private String confirmCost;//复核人加成金额
    /**
     * The result is matched as text. Values other than the documented codes, including null, are
     * stored unchanged.
     */
    private String auditResult;//是否同意；1，通过；2，不通过
    /**
     * auditCheckResult is kept apart from auditResult, and setting one never alters the other.
     */
    private String auditCheckResult;
    /**
     * note and note1 are separate slots, and writing one never touches the other.
     */
    private String note;
    private String note1;//备注

    public String getCheckCost() {
        return checkCost;
    }

    public void setCheckCost(String checkCost) {
        this.checkCost = checkCost;
    }

    public String getDelivCost() {
        return delivCost;
    }

    public void setDelivCost(String delivCost) {
        this.delivCost = delivCost;
    }

    public String getAuditCheckResult() {
        return auditCheckResult;
    }

    public void setAuditCheckResult(String auditCheckResult) {
        this.auditCheckResult = auditCheckResult;
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    public String getSetCost() {
        return setCost;
    }

    public void setSetCost(String setCost) {
        this.setCost = setCost;
    }

    public String getConfirmCost() {
        return confirmCost;
    }

    public void setConfirmCost(String confirmCost) {
        this.confirmCost = confirmCost;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote1() {
        return note1;
    }

    public void setNote1(String note1) {
        this.note1 = note1;
    }
}
