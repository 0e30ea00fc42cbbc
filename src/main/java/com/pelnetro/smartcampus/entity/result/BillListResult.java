/*
 * Records one water and electricity bill entry as a type code, an amount and a time in
 * milliseconds.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 水电账单
 */
public class BillListResult {
    // 1扣费 2充值
    private int type;
    // 金额
    private double amount;
    // 时间（毫秒）
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * amount is a double, so sums of several entries can show small rounding errors.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
