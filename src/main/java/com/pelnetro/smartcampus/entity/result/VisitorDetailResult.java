/*
 * Details of one visitor request: review status, face photo, the visitor's name and phone, the
 * visit time and time slot, the reason, car information, and the name and phone of the person
 * being visited. It does not implement Serializable and has only the implicit no-argument
 * constructor, so an instance starts with every field unset and is filled through the setters.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 获取访客详情
 */
public class VisitorDetailResult {

    //审核状态 0待审核 1已同意 2已拒绝
    private int status;

    //脸部照片
    private String facePic;

    //访客姓名
    private String visitorName;
    //访客手机
    private String visitorPhone;
    //访客到访时间
    private long visitorTime;

    //到访时间段
    private String timeInterval;

    //到访事由
    private String reason;
    //车辆信息
    private String carInfo;

    //被访问人姓名
    private String intervieweeName;

    //被访问人联系方式
    private String intervieweePhone;


    /**
     * 0 is both the pending code and the int default, so a status that was never set reads as
     * pending, not as an error.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFacePic() {
        return facePic;
    }

    public void setFacePic(String facePic) {
        this.facePic = facePic;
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
     * A long with no unit defined here; the slot text in timeInterval is stored separately, and
     * nothing keeps the two consistent.
     */
    public long getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * A single free-text string; no structure such as plate and model is parsed out here.
     */
    public String getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(String carInfo) {
        this.carInfo = carInfo;
    }

    public String getIntervieweeName() {
        return intervieweeName;
    }

    public void setIntervieweeName(String intervieweeName) {
        this.intervieweeName = intervieweeName;
    }

    public String getIntervieweePhone() {
        return intervieweePhone;
    }

    public void setIntervieweePhone(String intervieweePhone) {
        this.intervieweePhone = intervieweePhone;
    }
}
