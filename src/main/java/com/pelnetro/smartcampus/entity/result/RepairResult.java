/*
 * Holds one repair request or work order as read from the server: number, reporter, report, accept
 * and finish times, contact, place, requested visit time, description, picture names, handling
 * note and a status code. Serializable lets the whole record be written with Java serialization.
 * Only finishTime is a boxed Long, so it alone can hold null for an unfinished order. sentTime and
 * acceptTime are primitives and read as 0 when absent.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 报修记录/维修工单
 */
public class RepairResult implements Serializable {
    private String id;
    //工单编号
    private String no;
    //报修人
    private String reporter;
    //报修时间
    private long sentTime;
    //受理时间
    private long acceptTime;
    //完成时间，未完成为空
    private Long finishTime;
    private String contact;
    private String address;
    /**
     * Kept as text, unlike the long times above, so it is shown as received and not formatted from
     * a number.
     */
    private String appointmentTime;
    //问题描述
    private String content;
    //图片名，以 ^_^ 分隔
    private String pics;
    //处理意见
    private String result;
    /**
     * Raw status code with no mapping in this class; a missing value reads as 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    /**
     * Returns null until the order is finished, so check for null before unboxing; unboxing null
     * throws NullPointerException.
     */
    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
