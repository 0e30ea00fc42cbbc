/*
 * Pairs an electricity account and balance with a water account and balance. The balances are
 * doubles, so a sum such as 0.1 plus 0.2 gives 0.30000000000000004 and needs rounding before it is
 * shown. The water balance is read through getWatrBalance.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 获取余额
 */
public class GetBalanceResult {
    // 电余额
    private double eleBalance;
    // 电账号
    private String eleAccount;

    // 水余额
    private double watrBalance;
    // 水账号
    private String waterAccount;

    public String getEleAccount() {
        return eleAccount;
    }

    public void setEleAccount(String eleAccount) {
        this.eleAccount = eleAccount;
    }

    public double getEleBalance() {
        return eleBalance;
    }

    public void setEleBalance(double eleBalance) {
        this.eleBalance = eleBalance;
    }

    public String getWaterAccount() {
        return waterAccount;
    }

    public void setWaterAccount(String waterAccount) {
        this.waterAccount = waterAccount;
    }

    public double getWatrBalance() {
        return watrBalance;
    }

    public void setWatrBalance(double watrBalance) {
        this.watrBalance = watrBalance;
    }
}
