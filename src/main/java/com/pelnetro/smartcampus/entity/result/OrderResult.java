/*
 * Carries one order row: id, order number, creation time, kind, state and amount, each with a
 * plain getter and setter. Kind and state are raw ints, so a screen must map the listed codes
 * itself, and any other code passes through unchanged. The amount is kept as text exactly as
 * received, unlike PayOrderListResult, which holds its paid amount as a double.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 订单
 */
public class OrderResult {
    // 订单id
    private String id;
    // 订单编号
    private String orderCode;
    // 下单时间（毫秒）
    private long createTime;
    // 1食堂消费 2水费缴费 22电费缴费 3充电订单 4充电套餐 5钱包充值
    private int orderType;
    // 1待支付 2已支付 3交易关闭
    private int orderState;
    // 订单金额（元）
    private String orderMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }
}
