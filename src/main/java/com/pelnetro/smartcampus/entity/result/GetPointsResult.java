/*
 * Reports the user's points balance and the points earned this month, both as ints.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 我的积分
 */
public class GetPointsResult {
    // 积分余额
    private int balance;
    // 本月获得积分
    private int monthSum;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getMonthSum() {
        return monthSum;
    }

    public void setMonthSum(int monthSum) {
        this.monthSum = monthSum;
    }

    @Override
    public String toString() {
        // For example, balance 120 and monthSum 30 print as GetPointsResult{balance=120,
        // monthSum=30}.
        return "GetPointsResult{balance=" + balance + ", monthSum=" + monthSum + '}';
    }
}
