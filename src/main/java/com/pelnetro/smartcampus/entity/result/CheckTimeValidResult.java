/*
 * Holds a time slot that is already booked, as start and end time strings; nothing checks that the
 * start comes before the end.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 已被预定的时间段
 */
public class CheckTimeValidResult {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
