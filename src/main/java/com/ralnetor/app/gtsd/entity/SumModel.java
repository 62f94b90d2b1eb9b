/*
 * Serializable, read-only purchase summary row for one goods item. It holds the item's identity
 * (id, name, code, unit, spec) and five quantity figures: today's orders, today's receipts, stock,
 * expected receipts and the amount still to buy. The quantities are strings, and this class
 * neither derives any of them from the others nor checks how they relate.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 采购汇总
 */
public class SumModel implements Serializable {

    private String goodsId;// 商品ID
    private String goodsName;// 商品名称
    private String goodsSn;// 商品货号
    private String goodsUnit;// 商品单位
    private String goodsSpec;// 商品规格
    private String orderGoodsSum;// 今日订单数量
    private String instockGoodsSum;// 今日入库数量
    private String stockGoodsSum;// 库存数量
    private String yuinstockGoodsSum;// 应入库数量
    private String needCaiGoodsSum;// 需采购数量

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public String getOrderGoodsSum() {
        return orderGoodsSum;
    }

    public String getInstockGoodsSum() {
        return instockGoodsSum;
    }

    public String getStockGoodsSum() {
        return stockGoodsSum;
    }

    public String getYuinstockGoodsSum() {
        return yuinstockGoodsSum;
    }

    public String getNeedCaiGoodsSum() {
        return needCaiGoodsSum;
    }
}
