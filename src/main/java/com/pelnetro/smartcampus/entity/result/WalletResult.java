/*
 * Recharge order result: an order id and a payment string, both plain Strings that stay null until
 * set, with no parsing done here.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 储蓄卡充值结果
 */
public class WalletResult {
    //订单号
    private String orderId;
    //支付数据，用于拉起微信或者支付宝，目前是直接是url，给服务拉起webView
    private String tradeParam;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeParam() {
        return tradeParam;
    }

    public void setTradeParam(String tradeParam) {
        this.tradeParam = tradeParam;
    }
}
