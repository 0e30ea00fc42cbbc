/*
 * Wallet payment for one order, carrying the amount, the method code and the digested pay
 * password.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 钱包支付参数
 */
public class WalletPayParams extends BaseParams {
    // 支付金额
    private double amount;
    // 订单号
    private String id;
    // 支付方式 1钱包
    private int payMethod;
    // 支付密码 MD5
    private String payPassword;

    public double getAmount() {
        return amount;
    }

    /**
     * A double with no rounding or range check in this class.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
