/*
 * Water or electricity top-up request for one meter account.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 水电充值参数
 */
public class RechargeParams extends BaseParams {
    // 充值金额
    private double amount;
    // 表账户
    private String account;
    // 1水 2电
    private int type;

    /**
     * The amount is held as a double, with no rounding or range check in this class.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    /**
     * The default 0 matches neither water nor electricity, so type must be set.
     */
    public void setType(int type) {
        this.type = type;
    }
}
