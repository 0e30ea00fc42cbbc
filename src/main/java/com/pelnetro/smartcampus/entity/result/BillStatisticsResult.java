/*
 * Holds one month's water and electricity totals, the amount spent and the amount topped up, as
 * two doubles with plain getters and setters.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 水电账单月统计
 */
public class BillStatisticsResult {
    // 支出
    private double outAmount;
    // 充值
    private double inAmount;

    public double getOutAmount() {
        return outAmount;
    }

    public void setOutAmount(double outAmount) {
        this.outAmount = outAmount;
    }

    public double getInAmount() {
        return inAmount;
    }

    public void setInAmount(double inAmount) {
        this.inAmount = inAmount;
    }
}
