/*
 * Builds a visitor registration with the reason, visitor identity, host name, visit window and
 * chosen access channels. The time window is held twice, as a text interval and as a millisecond
 * start, and the channel ids start as an empty list.
 */
package com.pelnetro.smartcampus.entity.params;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增访客记录参数
 */
public class VisitorRecordParams extends BaseParams {
    //到访事由
    private String reason;
    //访客姓名
    private String visitorName;
    //访客手机
    private String visitorPhone;
    //到访时间段，如 09:30:00=11:00:00
    private String timeInterval;
    //被访问人姓名
    private String intervieweeName;
    //到访开始时间（毫秒）
    private long visitorTime;
    //访客通道 id
    private List<String> deviceList = new ArrayList<>();

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getVisitorPhone() {
        return visitorPhone;
    }

    public void setVisitorPhone(String visitorPhone) {
        this.visitorPhone = visitorPhone;
    }

    /**
     * Holds start and end joined by '=', as in 08:00:00=09:00:00. It is separate from visitorTime,
     * so the caller keeps the two consistent.
     */
    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getIntervieweeName() {
        return intervieweeName;
    }

    public void setIntervieweeName(String intervieweeName) {
        this.intervieweeName = intervieweeName;
    }

    public long getVisitorTime() {
        return visitorTime;
    }

    /**
     * A millisecond start that reads 0 when never set.
     */
    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    /**
     * Returns the live list, which starts empty, so channel ids can be appended directly.
     */
    public List<String> getDeviceList() {
        return deviceList;
    }

    /**
     * Swaps the list reference itself; passing null brings back a null for later getter users.
     */
    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }
}
