/*
 * Describes one day of the term: the week label as text, the date as a java.util.Date and the
 * weekday as text. The getter returns the stored Date itself, and Date is mutable.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.Date;

/**
 * 学期中的一天：所在周（"第N周"）、日期和星期
 */
public class SchoolTimeResult {
    // 第N周
    private String count;
    // 日期
    private Date time;
    // 星期
    private String week;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
