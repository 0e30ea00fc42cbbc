/*
 * Holds only the order id returned by a recharge request, with a getter and setter.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 水电充值结果
 */
public class RechargeResult {
    // 订单号
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
