/*
 * One class covers three flows: submitting a repair, paging through work orders by status, and
 * accepting or finishing an order by id. Fields that a flow does not set stay null or 0, and the
 * paging fields come from PageParams.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 报修参数：提交报修，工单列表（状态：1待处理 2处理中 3已完成），受理与完成
 */
public class RepairParams extends PageParams {
    private String address;
    private String content;
    private String contact;
    //预约时间，如 2026-12-18 09:30
    private String appointmentTime;
    //图片地址，以 ^_^ 分隔
    private String pics;
    /**
     * The default 0 is none of the listed list states, so list queries set it explicitly.
     */
    private int status;
    //工单id
    private String id;
    //处理意见
    private String result;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Free text rather than a timestamp, so its format is not checked here.
     */
    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getPics() {
        return pics;
    }

    /**
     * Several image paths share one string joined by the separator, so no single path may contain
     * it.
     */
    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResult() {
        return result;
    }

    /**
     * The handling opinion sent when an order is finished; it stays null for the other flows.
     */
    public void setResult(String result) {
        this.result = result;
    }
}
