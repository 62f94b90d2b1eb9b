/*
 * One purchase-sheet line giving the order number, a quantity with its unit, and a piece count;
 * the numbers are strings and must be parsed, e.g. with StringUtil.getDouble, before they are
 * summed.
 */
package com.ralnetor.app.gtsd.entity;

/**
 * 采购单明细
 */
public class CgdInfoCont {

    private String orderNo;// 订单编号
    private String amountNum;// 数量
    private String goodsUnit;// 商品单位
    private String pcNum;// 件数

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmountNum() {
        return amountNum;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getPcNum() {
        return pcNum;
    }
}
