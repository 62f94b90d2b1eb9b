/*
 * Serializable bean describing one order line: goods name, numeric id, price, order identifier,
 * sent and ordered counts, order date, spec, goods code, gram weight and per-box content. Counts,
 * price and weight are Strings. Comparing sendNum with orderNum or computing totals therefore
 * requires the caller to parse them first.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.Date;

public class Order implements Serializable {

    private String name;// 商品名称
    /**
     * An int, so a missing id reads as 0.
     */
    private int id;// 商品ID
    private String price;// 商品单价

    private String ddbh;// 订单编号

    private String sendNum;// 发货数量

    private String orderNum;// 订单数量

    private Date orderDate;// 下单日期

    private String bz;// 备注

    private String dec;// 规格

    private String goodBh;// 商品编号

    private String weght_z;// 重量(克)

    /**
     * Stored as text. No field here derives a box count from orderNum and this value; callers
     * compute it after parsing.
     */
    private String conNum;// 箱数含量

    public String getConNum() {
        return conNum;
    }

    public void setConNum(String conNum) {
        this.conNum = conNum;
    }

    public String getWeght_z() {
        return weght_z;
    }

    public void setWeght_z(String weght_z) {
        this.weght_z = weght_z;
    }

    public String getGoodBh() {
        return goodBh;
    }

    public void setGoodBh(String goodBh) {
        this.goodBh = goodBh;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getSendNum() {
        return sendNum;
    }

    public void setSendNum(String sendNum) {
        this.sendNum = sendNum;
    }

    public String getDdbh() {
        return ddbh;
    }

    public void setDdbh(String ddbh) {
        this.ddbh = ddbh;
    }

    /**
     * Returns the stored Date reference itself, so mutating it changes this order's date.
     */
    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
