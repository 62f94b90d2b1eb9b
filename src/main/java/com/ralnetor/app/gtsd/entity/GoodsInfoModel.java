/*
 * Write-only line of an order being placed: the caller sets id, name, both quantities, remark and
 * unit price, and nothing but reflection reads them back, as Gson does in JSONUtils.toJson.
 * Because every value stays a string, it is serialized exactly as set, so "2.50" keeps its
 * trailing zero.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 下单商品
 */
public class GoodsInfoModel implements Serializable {

    private String goodsId;// 商品ID
    private String goodsName;// 商品名称
    private String goodsAmountUnit;// 商品数量
    private String goodsAmountSpec;// 商品件数
    private String goodsUse;// 备注
    private String unitPrice;// 单价

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsAmountUnit(String goodsAmountUnit) {
        this.goodsAmountUnit = goodsAmountUnit;
    }

    public void setGoodsAmountSpec(String goodsAmountSpec) {
        this.goodsAmountSpec = goodsAmountSpec;
    }

    public void setGoodsUse(String goodsUse) {
        this.goodsUse = goodsUse;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
