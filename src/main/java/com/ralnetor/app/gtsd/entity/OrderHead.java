/*
 * Serializable, read-only order header covering identity (order id, company id, number), delivery
 * date, status, contact, address and several order totals. All sixteen fields are strings filled
 * by reflection, so every amount must be parsed before arithmetic, and any field missing from the
 * source makes its getter return null.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 订单头信息
 */
public class OrderHead implements Serializable {

    private String orderId;// 订单ID
    private String entId;// 企业ID
    private String orderNo;// 订单编号
    private String orderDate;// 送货日期
    private String status;// 订单状态
    private String orderContact;// 联系人
    private String orderMobile;// 联系电话
    private String orderAddr;// 配送地址
    private String totalCost;// 下单合计
    /**
     * totalCost and checkTotalCost are single figures, while the deliv and real totals each come
     * with a goods part and a markup part beside them; nothing here checks that the parts add up
     * to their total.
     */
    private String checkTotalCost;// 货检合计
    private String delivTotalCost;// 客户合合计
    private String delivTotalGoodsCost;// 客户合商品合计
    private String delivTotalRiseCost;// 客户合加价合计
    private String realTotalCost;// 实开合计
    private String realTotalGoodsCost;// 实开商品合计
    private String realTotalRiseCost;// 实开加价合计

    public String getOrderId() {
        return orderId;
    }

    public String getEntId() {
        return entId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderContact() {
        return orderContact;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getCheckTotalCost() {
        return checkTotalCost;
    }

    public String getDelivTotalCost() {
        return delivTotalCost;
    }

    public String getDelivTotalGoodsCost() {
        return delivTotalGoodsCost;
    }

    public String getDelivTotalRiseCost() {
        return delivTotalRiseCost;
    }

    public String getRealTotalCost() {
        return realTotalCost;
    }

    public String getRealTotalGoodsCost() {
        return realTotalGoodsCost;
    }

    public String getRealTotalRiseCost() {
        return realTotalRiseCost;
    }
}
