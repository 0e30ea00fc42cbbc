/*
 * Holds the two money parts of a campus card account. No balance field is stored, so any total has
 * to be computed by the caller.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 一卡通账户：余额是赠送金额与充值金额之和
 */
public class CardAccountResult {
    // 赠送金额
    private double giftMoney;
    // 充值金额
    private double depositMoney;

    public double getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(double giftMoney) {
        this.giftMoney = giftMoney;
    }

    public double getDepositMoney() {
        return depositMoney;
    }

    public void setDepositMoney(double depositMoney) {
        this.depositMoney = depositMoney;
    }

    @Override
    public String toString() {
        // For example, giftMoney 5.0 and depositMoney 20.0 print as
        // CardAccountResult{giftMoney=5.0, depositMoney=20.0}.
        return "CardAccountResult{giftMoney=" + giftMoney + ", depositMoney=" + depositMoney + '}';
    }
}
