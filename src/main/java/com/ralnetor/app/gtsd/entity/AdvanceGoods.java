/*
 * Holds one goods entry as a mutable serializable bean: identifiers, names, image references,
 * units, specs, several price and order-quantity values, and flags for whether quantity conditions
 * are met and whether the entry is selected. Every numeric-looking value, including prices,
 * quantities and the position index, is kept as a String. Callers therefore do any arithmetic or
 * comparison themselves and must handle null or non-numeric text. Nothing validates or links the
 * fields: each setter stores its argument as given, and each getter returns it unchanged.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping a field changes that value, and instances serialized
 * before the change will no longer deserialize.
 */
public class AdvanceGoods implements Serializable {

    private String entId;
    private String goodsId;
    private String goodsName;// 商品名称
    private String goodsSn;// 商品货号
    private String imgWeb;// 商品展示网页图片
    private String imgMobile;// 商品展示手机图片
    private String imgPad;// 商品展示平板电脑图片
    private String goodsUnit;// 商品单位
    private String goodsAmountSpec;// 商品单位规格
    private String oldPrice;// 原价
    private String oldAmountUnit;// 原单位
    /**
     * Stored as text like the other counts, so a value such as "3" must be parsed by the caller,
     * and null means it was never set.
     */
    private String buyTimes;
    private String oldAmountSpec;// 原规格
    /**
     * The lowest price and the price are set separately, and nothing here requires the lowest
     * price to stay at or below the other.
     */
    private String entLastFinalPrice;// 最低价
    private String entFinalPrice;// 价格
    /**
     * Both quantity flags start as true, so a newly built instance counts as meeting the quantity
     * conditions until a caller sets them false.
     */
    private boolean isNum = true;// 是否符合条件的数量
    private boolean pcIsNum = true;// pc商城是否符合条件的数量
    /**
     * The PC minimum-order quantity and the general one are separate strings. Setting one does not
     * update the other or the matching flag above.
     */
    private String finalPcNum; // PC商城起订量
    private String finalNum; // 起订量
    private String finalPrice; // 一口价
    private String finalDesc;// 一口价描述

    /**
     * Defaults to false, so new instances start unselected.
     */
    private boolean isCheck; // 是否选择

    private String exitNum;

    /**
     * Kept as a String, so a position such as "2" must be parsed before it can be used as a list
     * index.
     */
    private String index;// 商品所在位置(就是所在第几项)

    private String bz;// 备注

    /**
     * Under JavaBeans naming, this getter and setPcIsNum expose a property called pcIsNum.
     */
    public boolean isPcIsNum() {
        return pcIsNum;
    }

    public void setPcIsNum(boolean pcIsNum) {
        this.pcIsNum = pcIsNum;
    }

    public String getFinalPcNum() {
        return finalPcNum;
    }

    public void setFinalPcNum(String finalPcNum) {
        this.finalPcNum = finalPcNum;
    }

    public String getFinalNum() {
        return finalNum;
    }

    public void setFinalNum(String finalNum) {
        this.finalNum = finalNum;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFinalDesc() {
        return finalDesc;
    }

    public void setFinalDesc(String finalDesc) {
        this.finalDesc = finalDesc;
    }

    /**
     * Because the field is named isCheck, bean introspection sees a property called check through
     * isCheck() and setCheck(). A tool that binds by field name would see isCheck instead.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getExitNum() {
        return exitNum;
    }

    public void setExitNum(String exitNum) {
        this.exitNum = exitNum;
    }

    /**
     * As with isCheck, the bean property exposed here is num, not isNum, because the accessors are
     * isNum() and setNum().
     */
    public boolean isNum() {
        return isNum;
    }

    public void setNum(boolean isNum) {
        this.isNum = isNum;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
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

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getImgWeb() {
        return imgWeb;
    }

    public void setImgWeb(String imgWeb) {
        this.imgWeb = imgWeb;
    }

    public String getImgMobile() {
        return imgMobile;
    }

    public void setImgMobile(String imgMobile) {
        this.imgMobile = imgMobile;
    }

    public String getImgPad() {
        return imgPad;
    }

    public void setImgPad(String imgPad) {
        this.imgPad = imgPad;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public String getGoodsAmountSpec() {
        return goodsAmountSpec;
    }

    public void setGoodsAmountSpec(String goodsAmountSpec) {
        this.goodsAmountSpec = goodsAmountSpec;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getOldAmountUnit() {
        return oldAmountUnit;
    }

    public void setOldAmountUnit(String oldAmountUnit) {
        this.oldAmountUnit = oldAmountUnit;
    }

    public String getOldAmountSpec() {
        return oldAmountSpec;
    }

    public void setOldAmountSpec(String oldAmountSpec) {
        this.oldAmountSpec = oldAmountSpec;
    }

    public String getBuyTimes() {
        return buyTimes;
    }

    public void setBuyTimes(String buyTimes) {
        this.buyTimes = buyTimes;
    }

    public String getEntLastFinalPrice() {
        return entLastFinalPrice;
    }

    public void setEntLastFinalPrice(String entLastFinalPrice) {
        this.entLastFinalPrice = entLastFinalPrice;
    }

    public String getEntFinalPrice() {
        return entFinalPrice;
    }

    public void setEntFinalPrice(String entFinalPrice) {
        this.entFinalPrice = entFinalPrice;
    }

}
