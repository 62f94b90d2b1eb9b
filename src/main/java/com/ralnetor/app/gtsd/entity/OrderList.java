/*
 * Holds one line item of an order as a plain serializable bean. It carries the item's identity and
 * goods description, then several parallel groups of price, cost, quantity, quantity unit and rise
 * amount (check, audit, deliv, real), plus audit outcome, free-text and spare fields. Every value
 * except isNum is a String, so the class does no parsing, arithmetic or validation, and no field
 * is derived from another. Each getter and setter only reads or writes its own field, so fields
 * can be set in any order, and any field never set stays null. Adding or removing a field changes
 * the default serialized form of the class.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 订单详情列表
 * @Title: OrderList.java
 * @Package com.ralnetor.app.gtsd.entity
 */
public class OrderList implements Serializable {

    /**
     * orderListId and orderId are independent strings, and nothing here checks that a row's
     * orderId matches an existing order.
     */
    private String orderListId;//ID
    private String orderId;//订单ID
    /**
     * The status is stored exactly as given, and no list of allowed values is checked.
     */
    private String status;//订单状态
    /**
     * syspzj and sysphj are kept as opaque strings, and only their own accessors touch them.
     */
    private String syspzj;
    private String sysphj;
    /**
     * index is text, so if rows are ordered by it as a string, "10" sorts before "2"; callers that
     * need numeric order must parse it first.
     */
    private String index;//序号

    /**
     * The goods fields describe the item itself. Quantities and their units sit in separate
     * strings, so a quantity such as "12" must always be read together with its matching unit
     * field.
     */
    private String goodsId;//商品ID
    private String goodsName;//商品名称
    private String goodsAmountSpec;//商品规格数量
    private String goodsAmountUnit;//商品规格单位
    private String goodsUnit;//商品规格
    private String goodsSpec;//商品总数量
    private String goodsSpecUnit;//商品总数量单位
    private String goodsUse;//商品售价
    private String goodsSn;//商品货号

    /**
     * The check group has the same shape as the audit, deliv and real groups: price, cost, amount
     * unit and amount spec. The groups are independent, so writing one stage's values never
     * changes another stage.
     */
    private String checkPrice;
    private String checkCost;
    private String checkAmountUnit;
    private String checkAmountSpec;
    /**
     * Like the other rise amounts in this class, this value is plain text with no sign or range
     * check, so "-5" or "abc" is stored as is.
     */
    private String checkRiseCost;//下单人申请加价金额
    /**
     * auditCheckResult and auditResult are separate fields, and setting one leaves the other
     * unchanged.
     */
    private String auditCheckResult;

    private String customNote;
    /**
     * unitPrice and totalCost are not linked, and setting unitPrice does not recompute totalCost.
     * For example, a unit price of "2.50" with quantity "4" gives "10.00" only if the caller
     * computes that value and sets it.
     */
    private String unitPrice;//购商单价
    private String totalCost;//购商合计

    /**
     * isNum defaults to true, so a new row counts as a quantity row until setNum(false) is called.
     * It is the only primitive field, so it is never null.
     */
    private boolean isNum = true;//是不是数量，不是数量就不显示数量单位啊文本框啦

    /**
     * Each audit value is kept separately from the check values above. An audited price does not
     * overwrite checkPrice, so both stay readable side by side.
     */
    private String auditPrice;//审核单价
    private String auditCost;//审价合计
    private String auditAmountUnit;//确认数量单位
    private String auditAmountSpec;//确认数量
    private String auditRiseCost;//申请加价金额

    /**
     * The deliv group has its own rise amount in delivRiseCost. It is independent of checkRiseCost
     * and auditRiseCost, and no total of the three is kept here.
     */
    private String delivPrice;//客户合单价
    private String delivCost;//客户合合计成本
    private String delivAmountUnit;//客户合确认数量单位
    private String delivAmountSpec;//客户合确认数量
    private String delivRiseCost;

    /**
     * The real group's rise amount is not declared here; realRiseCost sits further down beside the
     * audit outcome fields.
     */
    private String realPrice;//实开单价
    private String realCost;//实开成本
    private String realAmountUnit;//实开数量单位
    private String realAmountSpec;//实开数量

    /**
     * The result is held as text. Any value, including null for a row not yet audited, is
     * accepted, so callers that compare against the documented codes must handle other values
     * themselves.
     */
    private String auditResult;//审核：1通过；2退回
    private String auditReason;//退回理由
    /**
     * isRise is a String, not a boolean, so "Y", "y" and null are three distinct values;
     * comparisons must match the exact stored text.
     */
    private String isRise;//加价 ；Y,N
    private String riseReason;//申请加价理由；
    private String realRiseCost;

    /**
     * describe, note and customNote are three separate free-text slots, and none is copied into
     * another.
     */
    private String describe;//备注

    private String note;

    /**
     * attr through attr4 are spare string slots passed through unchanged; nothing in the class
     * reads them.
     */
    private String attr;
    private String attr2;
    private String attr3;
    private String attr4;

    /**
     * fanalNum is independent of the amount spec fields, so setting realAmountSpec or
     * delivAmountSpec does not update it.
     */
    private String fanalNum;//最终配送数量

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsSpecUnit() {
        return goodsSpecUnit;
    }

    public void setGoodsSpecUnit(String goodsSpecUnit) {
        this.goodsSpecUnit = goodsSpecUnit;
    }

    public String getCheckPrice() {
        return checkPrice;
    }

    public void setCheckPrice(String checkPrice) {
        this.checkPrice = checkPrice;
    }

    public String getCheckCost() {
        return checkCost;
    }

    public void setCheckCost(String checkCost) {
        this.checkCost = checkCost;
    }

    public String getCheckAmountUnit() {
        return checkAmountUnit;
    }

    public void setCheckAmountUnit(String checkAmountUnit) {
        this.checkAmountUnit = checkAmountUnit;
    }

    public String getCheckAmountSpec() {
        return checkAmountSpec;
    }

    public void setCheckAmountSpec(String checkAmountSpec) {
        this.checkAmountSpec = checkAmountSpec;
    }

    public String getAuditCheckResult() {
        return auditCheckResult;
    }

    public void setAuditCheckResult(String auditCheckResult) {
        this.auditCheckResult = auditCheckResult;
    }

    public String getAuditRiseCost() {
        return auditRiseCost;
    }

    public void setAuditRiseCost(String auditRiseCost) {
        this.auditRiseCost = auditRiseCost;
    }

    public String getCheckRiseCost() {
        return checkRiseCost;
    }

    public void setCheckRiseCost(String checkRiseCost) {
        this.checkRiseCost = checkRiseCost;
    }

    public String getDelivRiseCost() {
        return delivRiseCost;
    }

    public void setDelivRiseCost(String delivRiseCost) {
        this.delivRiseCost = delivRiseCost;
    }

    public String getSysphj() {
        return sysphj;
    }

    public void setSysphj(String sysphj) {
        this.sysphj = sysphj;
    }

    public String getSyspzj() {
        return syspzj;
    }

    public void setSyspzj(String syspzj) {
        this.syspzj = syspzj;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getFanalNum() {
        return fanalNum;
    }

    public void setFanalNum(String fanalNum) {
        this.fanalNum = fanalNum;
    }

    /**
     * The getter is named isNum and the setter setNum, so JavaBeans introspection, and the
     * bean-based binders and JSON mappers that follow it, see a property named "num", not "isNum".
     * Renaming either method changes the property name those tools use.
     */
    public boolean isNum() {
        return isNum;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this. prefix; renaming
     * the parameter to isNum would silently assign the parameter to itself.
     */
    public void setNum(boolean num) {
        isNum = num;
    }

    public String getOrderListId() {
        return orderListId;
    }

    public void setOrderListId(String orderListId) {
        this.orderListId = orderListId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsAmountSpec() {
        return goodsAmountSpec;
    }

    public void setGoodsAmountSpec(String goodsAmountSpec) {
        this.goodsAmountSpec = goodsAmountSpec;
    }

    public String getGoodsAmountUnit() {
        return goodsAmountUnit;
    }

    public void setGoodsAmountUnit(String goodsAmountUnit) {
        this.goodsAmountUnit = goodsAmountUnit;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getGoodsUse() {
        return goodsUse;
    }

    public void setGoodsUse(String goodsUse) {
        this.goodsUse = goodsUse;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    public String getCustomNote() {
        return customNote;
    }

    public void setCustomNote(String customNote) {
        this.customNote = customNote;
    }

    public String getAuditPrice() {
        return auditPrice;
    }

    public void setAuditPrice(String auditPrice) {
        this.auditPrice = auditPrice;
    }

    public String getAuditCost() {
        return auditCost;
    }

    public void setAuditCost(String auditCost) {
        this.auditCost = auditCost;
    }

    public String getAuditAmountUnit() {
        return auditAmountUnit;
    }

    public void setAuditAmountUnit(String auditAmountUnit) {
        this.auditAmountUnit = auditAmountUnit;
    }

    public String getAuditAmountSpec() {
        return auditAmountSpec;
    }

    public void setAuditAmountSpec(String auditAmountSpec) {
        this.auditAmountSpec = auditAmountSpec;
    }

    public String getDelivPrice() {
        return delivPrice;
    }

    public void setDelivPrice(String delivPrice) {
        this.delivPrice = delivPrice;
    }

    public String getDelivCost() {
        return delivCost;
    }

    public void setDelivCost(String delivCost) {
        this.delivCost = delivCost;
    }

    public String getDelivAmountUnit() {
        return delivAmountUnit;
    }

    public void setDelivAmountUnit(String delivAmountUnit) {
        this.delivAmountUnit = delivAmountUnit;
    }

    public String getDelivAmountSpec() {
        return delivAmountSpec;
    }

    public void setDelivAmountSpec(String delivAmountSpec) {
        this.delivAmountSpec = delivAmountSpec;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getRealCost() {
        return realCost;
    }

    public void setRealCost(String realCost) {
        this.realCost = realCost;
    }

    public String getRealAmountUnit() {
        return realAmountUnit;
    }

    public void setRealAmountUnit(String realAmountUnit) {
        this.realAmountUnit = realAmountUnit;
    }

    public String getRealAmountSpec() {
        return realAmountSpec;
    }

    public void setRealAmountSpec(String realAmountSpec) {
        this.realAmountSpec = realAmountSpec;
    }

    public String getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(String auditResult) {
        this.auditResult = auditResult;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getIsRise() {
        return isRise;
    }

    public void setIsRise(String isRise) {
        this.isRise = isRise;
    }

    public String getRiseReason() {
        return riseReason;
    }

    public void setRiseReason(String riseReason) {
        this.riseReason = riseReason;
    }

    public String getRealRiseCost() {
        return realRiseCost;
    }

    public void setRealRiseCost(String realRiseCost) {
        this.realRiseCost = realRiseCost;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public String getAttr4() {
        return attr4;
    }

    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }

}
