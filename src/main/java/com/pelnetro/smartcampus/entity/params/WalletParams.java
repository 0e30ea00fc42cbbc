/*
 * Wallet top-up request holding the amount and the chosen payment method.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 钱包充值参数
 */
public class WalletParams extends BaseParams {
    // 充值金额
    private float amount;
    // 支付方式 2微信 3支付宝
    private int payMethod;

    /**
     * The amount is a float, so it carries less precision than the double amounts in the other
     * payment params.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * The default 0 is none of the listed methods, so payMethod must be set.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }
}
