/*
 * Serializable merchant order made of header fields, contact data, ordered and real totals (each
 * with a separate markup total), and its detail lines. Every value is a string, so arithmetic on
 * totals has to parse them first; StringUtil.getDouble, for example, turns a missing or
 * non-numeric total into 0. With no setters, only reflection can fill the fields.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 商户订单
 */
public class EntOrderModel implements Serializable {

    private String orderId;// 订单ID
    private String orderNo;// 订单编号
    private String orderDate;// 送货日期
    private String status;// 订单状态
    private String entName;// 企业名称
    private String orderContact;// 联系人
    private String orderMobile;// 联系电话
    /**
     * Each of the two totals has its own markup figure beside it, and nothing in this class checks
     * how the figures in a pair relate.
     */
    private String totalCost;// 下单合计
    private String totalRiseCost;// 下单加价合计
    private String realTotalCost;// 实开合计
    private String realTotalRiseCost;// 实开加价合计
    private List<OrderList> list;// 订单详情列表

    public String getOrderId() {
        return orderId;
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

    public String getEntName() {
        return entName;
    }

    public String getOrderContact() {
        return orderContact;
    }

    public String getOrderMobile() {
        return orderMobile;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getTotalRiseCost() {
        return totalRiseCost;
    }

    public String getRealTotalCost() {
        return realTotalCost;
    }

    public String getRealTotalRiseCost() {
        return realTotalRiseCost;
    }

    public List<OrderList> getList() {
        return list;
    }
}
