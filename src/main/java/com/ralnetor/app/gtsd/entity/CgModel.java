/*
 * Serializable bean that carries one record's id, goods name, merchant and contact names, an order
 * price and a Date, with plain getters and setters and no validation. The price stays a String, so
 * callers must parse it before computing with it.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.Date;

public class CgModel implements Serializable {
    /**
     * An int, so an id that was never set reads as 0 rather than null.
     */
    private int id;
    private String goodName;
    private String ddbh;
    private String merchantName;
    private String cgjlName;
    private String merchantPersonName;
    private String merchantPersonPotho;
    private String orderPrice;
    private Date cgrq;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCgjlName() {
        return cgjlName;
    }

    public void setCgjlName(String cgjlName) {
        this.cgjlName = cgjlName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPersonName() {
        return merchantPersonName;
    }

    public void setMerchantPersonName(String merchantPersonName) {
        this.merchantPersonName = merchantPersonName;
    }

    public String getMerchantPersonPotho() {
        return merchantPersonPotho;
    }

    public void setMerchantPersonPotho(String merchantPersonPotho) {
        this.merchantPersonPotho = merchantPersonPotho;
    }

    public String getDdbh() {
        return ddbh;
    }

    public void setDdbh(String ddbh) {
        this.ddbh = ddbh;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it through the returned reference
     * also changes this object. setCgrq likewise keeps the caller's own instance.
     */
    public Date getCgrq() {
        return cgrq;
    }

    public void setCgrq(Date cgrq) {
        this.cgrq = cgrq;
    }
}
