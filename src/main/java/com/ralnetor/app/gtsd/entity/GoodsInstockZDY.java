/*
 * Serializable, read-only header of one goods receipt, holding its id and number, time, supplier
 * name, contact person and phone, and total cost. With no setters it is filled by reflection, and
 * instockCost has to be parsed before use: StringUtil.getDouble turns "366.00" into 366.0 and a
 * missing value into 0.
 */
package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;

/**
 * 入库单
 */
public class GoodsInstockZDY implements Serializable {

    private String instockId;// 入库单ID
    private String instockNo;// 入库单号
    private String instockTime;// 入库时间
    private String supplierName;// 供应商名称
    private String contact;// 联系人
    private String contactMobile;// 联系电话
    private String instockCost;// 入库金额

    public String getInstockId() {
        return instockId;
    }

    public String getInstockNo() {
        return instockNo;
    }

    public String getInstockTime() {
        return instockTime;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getContact() {
        return contact;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getInstockCost() {
        return instockCost;
    }
}
