/*
 * Generic envelope for a server reply: a status code and message, a page count, a list or a single
 * object of T, and three optional totals. T is known only when the reply is deserialized with a
 * complete TypeToken, which is what JSONUtils.fromJson accepts.
 */
package com.ralnetor.app.gtsd.entity;

import java.util.List;

/**
 * 接口返回的通用结构
 */
public class ResponseModel<T> {

    /**
     * Because the code is a String, success has to be tested with equals against "0", not with ==.
     */
    private String code;// 返回码："0"成功
    private String message;// 提示信息
    /**
     * Primitive long, so an absent value reads as 0 rather than null.
     */
    private long totalPage;// 总页数
    private List<T> list;// 列表数据
    private T object;// 单个对象数据
    private String totalOrderMoney;// 订单总金额
    private String supplierName;// 供应商名称
    private String totalInstockMoney;// 入库总金额

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public List<T> getList() {
        return list;
    }

    public T getObject() {
        return object;
    }

    public String getTotalOrderMoney() {
        return totalOrderMoney;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTotalInstockMoney() {
        return totalInstockMoney;
    }
}
