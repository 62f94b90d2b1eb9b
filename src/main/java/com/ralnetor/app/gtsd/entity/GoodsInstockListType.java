/*
 * Serializable bean for one line of an in-stock record. It ties a line id and a parent id to a
 * goods item and an owning user, and carries name, serial, spec, unit, unit price, cost,
 * description, note and a message passed through from an interface. Every value is a String, and
 * setters store what they receive unchanged, so pricing arithmetic and id matching happen
 * elsewhere. Three fields are declared below the accessors; Java resolves fields regardless of
 * declaration order, so this has no effect.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

public class GoodsInstockListType implements Serializable {

    /**
     * Together with instockListId, this identifies the parent record and this line. The class
     * never checks that either is set or that the two are consistent.
     */
    private String instockId;

    private String instockListId;

    private String goodsId;

    /**
     * The user name and user id are set independently, and nothing keeps the name in step with the
     * id.
     */
    private String belongUser;

    private String belongUserId;

    private String goodsName;

    private String goodsSn;

    private String goodsAmountSpec;

    private String goodsAmountUnit;

    private String goodsUnit;

    private String goodsSpec;

    /**
     * The unit price and instockCost are unrelated strings here. No cost is derived from price and
     * quantity, so a caller that changes one must update the other itself.
     */
    private String unitPrice;

    // 保存接口转递过来的提示用的信息
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInstockListId() {
        return instockListId;
    }

    public void setInstockListId(String instockListId) {
        this.instockListId = instockListId;
    }

    public String getInstockId() {
        return instockId;
    }

    public void setInstockId(String instockId) {
        this.instockId = instockId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getBelongUser() {
        return belongUser;
    }

    public void setBelongUser(String belongUser) {
        this.belongUser = belongUser;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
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

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getInstockCost() {
        return instockCost;
    }

    public void setInstockCost(String instockCost) {
        this.instockCost = instockCost;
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

    private String instockCost;

    private String describe;

    private String note;

}
