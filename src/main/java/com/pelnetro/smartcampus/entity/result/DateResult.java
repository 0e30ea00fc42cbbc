/*
 * Describes the current term: its start and holiday times in milliseconds, the school year as text
 * and the term number.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 当前学期：开学和放假时间（毫秒）
 */
public class DateResult {
    // 开学时间
    private long beginTime;
    // 放假时间
    private long endTime;
    // 学年
    private String years;
    // 学期
    private int term;

    /**
     * Both times are primitive longs, so a missing value reads 0, the epoch, rather than null.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }
}
