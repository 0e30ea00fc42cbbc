/*
 * Holds one visitor list entry: id, face photo, name, phone, visit time in milliseconds, a
 * ready-made display string of that time, and a status code. The two time fields sit side by side:
 * visitorTime suits sorting and comparing, while visitorTimeStr is shown as is. Nothing here keeps
 * the two in step, so changing one leaves the other unchanged.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 访客列表项
 */
public class VisitorResult {
    private String id;
    //脸部照片
    private String facePic;
    //访客姓名
    private String visitorName;
    //访客手机
    private String visitorPhone;
    //到访时间（毫秒）
    private long visitorTime;
    //到访时间，显示用
    private String visitorTimeStr;
    //状态：1待填写 2待访问 3已完成 4已失效
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    public String getVisitorTimeStr() {
        return visitorTimeStr;
    }

    public void setVisitorTimeStr(String visitorTimeStr) {
        this.visitorTimeStr = visitorTimeStr;
    }

    /**
     * Status stays a raw int holding one of the four listed codes; a missing value reads as 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
