/*
 * Carries everything needed to save an order in one serializable object. It holds the goods list,
 * the enterprise, the special-order flag with its category and description, and the delivery,
 * contact, billing-window and payment fields. All scalar values are Strings, and the accessors
 * only pass references in and out, so dates, times and flags are neither parsed nor checked.
 * Callers must supply them in whatever format the receiving code expects.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保存请求的类
 * @Title: OrderSaveRequest.java
 * @Package com.ralnetor.app.gtsd.entity
 *
 */
public class OrderSaveRequest implements Serializable {

    /**
     * goodsId sits beside goodsList, and nothing here requires it to match any entry in the list.
     */
    private String goodsId;
    /**
     * The setter stores the given list and the getter returns that same list, so changes made
     * through either reference show up in this request. The list is null until it is set.
     */
    private List<GoodsInfoModel> goodsList;//商品详情列表

    private String entId;//企业ID
    /**
     * The flag is text, so "true", "TRUE" and null are distinct values. Setting it to "false" does
     * not clear catId or spcialDesc.
     */
    private String orSpecial;//是否特殊开单 ：true,false
    private String catId;//特殊开单的分类ID
    private String spcialDesc;//特殊开单的描述
    private String orderAddr;//配送地址
    private String orderContact;//联系人
    private String orderMobile;//联系方式
    /**
     * The start and limit dates are not compared, so a limit earlier than the start is accepted
     * unchanged.
     */
    private String billStartDate;//开单起始时间
    private String billLimitDate;//开单截止时间
    private String orderType;//配送类别
    /**
     * orderDate and orderTime are kept apart and never combined, so each must be set on its own.
     */
    private String orderDate;//配送日期
    private String orderTime;//配送时间
    private String payLimitDate;//付款时间

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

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

    public String getOrSpecial() {
        return orSpecial;
    }

    public void setOrSpecial(String orSpecial) {
        this.orSpecial = orSpecial;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getSpcialDesc() {
        return spcialDesc;
    }

    public void setSpcialDesc(String spcialDesc) {
        this.spcialDesc = spcialDesc;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public void setOrderAddr(String orderAddr) {
        this.orderAddr = orderAddr;
    }

    public String getOrderContact() {
        return orderContact;
    }

    public void setOrderContact(String orderContact) {
        this.orderContact = orderContact;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public void setOrderMobile(String orderMobile) {
        this.orderMobile = orderMobile;
    }

    public String getBillStartDate() {
        return billStartDate;
    }

    public void setBillStartDate(String billStartDate) {
        this.billStartDate = billStartDate;
    }

    public String getBillLimitDate() {
        return billLimitDate;
    }

    public void setBillLimitDate(String billLimitDate) {
        this.billLimitDate = billLimitDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayLimitDate() {
        return payLimitDate;
    }

    public void setPayLimitDate(String payLimitDate) {
        this.payLimitDate = payLimitDate;
    }
}
