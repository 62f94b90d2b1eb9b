package com.ralnetor.app.gtsd.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Groups one custom order: route, enterprise, order head, special terms and line items. Every part
 * may be null until set.
 */
public class CustomOrderInfo implements Serializable {

    private BaseRoadType baseRoad;

    private BaseEnt baseEnt;

    private OrderHead orderHead;

    private OrderSpecial orderSpecial;

    /**
     * <p>
     * 返回 baseRoad的值
     * </p>
     *
     * @return baseRoad
     */
    public BaseRoadType getBaseRoad() {
        return baseRoad;
    }

    /**
     * <p>
     * 设置 baseRoad的值
     * </p>
     *
     * @param baseRoad
     *            the baseRoad to set
     */
    public void setBaseRoad(BaseRoadType baseRoad) {
        this.baseRoad = baseRoad;
    }

    /**
     * <p>
     * 返回 baseEnt的值
     * </p>
     *
     * @return baseEnt
     */
    public BaseEnt getBaseEnt() {
        return baseEnt;
    }

    /**
     * <p>
     * 设置 baseEnt的值
     * </p>
     *
     * @param baseEnt
     *            the baseEnt to set
     */
    public void setBaseEnt(BaseEnt baseEnt) {
        this.baseEnt = baseEnt;
    }

    /**
     * <p>
     * 返回 orderHead的值
     * </p>
     *
     * @return orderHead
     */
    public OrderHead getOrderHead() {
        return orderHead;
    }

    /**
     * <p>
     * 设置 orderHead的值
     * </p>
     *
     * @param orderHead
     *            the orderHead to set
     */
    public void setOrderHead(OrderHead orderHead) {
        this.orderHead = orderHead;
    }

    /**
     * <p>
     * 返回 orderSpecial的值
     * </p>
     *
     * @return orderSpecial
     */
    public OrderSpecial getOrderSpecial() {
        return orderSpecial;
    }

    /**
     * <p>
     * 设置 orderSpecial的值
     * </p>
     *
     * @param orderSpecial
     *            the orderSpecial to set
     */
    public void setOrderSpecial(OrderSpecial orderSpecial) {
        this.orderSpecial = orderSpecial;
    }

    /**
     * List is stored and returned as given, not copied, so changes by the caller show up here; may
     * be null, not empty, when never set.
     */
    private List<OrderList> orderList;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderList> orderList) {
        this.orderList = orderList;
    }

}
