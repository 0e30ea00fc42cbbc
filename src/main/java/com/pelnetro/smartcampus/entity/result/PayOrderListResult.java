/*
 * Holds one card spending entry: order number, kind code, amount actually paid and payment time,
 * with getters, setters and a toString over all four fields.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 一卡通消费记录
 */
public class PayOrderListResult {
    // 订单编号
    private String orderCode;
    // 1食堂消费 2水费缴费 3充电订单 4充电套餐 5钱包充值 22电费缴费
    private int orderType;
    // 实付金额
    private double realMoney;
    // 支付时间（毫秒）
    private long payTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    @Override
    public String toString() {
        // Prints orderCode in single quotes and the numbers bare, for example
        // PayOrderListResult{orderCode='A1', orderType=22, realMoney=12.5, payTime=0}. A null
        // orderCode prints as 'null'.
        return "PayOrderListResult{orderCode='" + orderCode + "', orderType=" + orderType
                + ", realMoney=" + realMoney + ", payTime=" + payTime + '}';
    }
}
