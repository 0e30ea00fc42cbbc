/*
 * Reports one check-in: the address, the time text, whether it succeeded and whether it fell
 * inside the attendance area.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 签到结果
 */
public class AttendanceResult implements Serializable {
    private String address;
    private String time;
    // 签到是否成功
    private boolean status;
    // 是否在考勤区域内
    private boolean inArea;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * getStatus and isStatus return the same field, so either boolean getter name can be used; the
     * same holds for getInArea and isInArea.
     */
    public boolean getStatus() {
        return status;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean getInArea() {
        return inArea;
    }

    public boolean isInArea() {
        return inArea;
    }

    public void setInArea(boolean inArea) {
        this.inArea = inArea;
    }
}
