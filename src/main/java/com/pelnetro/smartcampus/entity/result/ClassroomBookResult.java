/*
 * Holds one classroom booking: who booked it, the building, floor and room, the topic, the begin
 * and end times, a creation time, a status code and a remark. beginTime and endTime are strings
 * while createTime is a long, so the two kinds need different handling when shown.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 教室预约记录，status：1 待审核 2 已通过（已预定） 3 已驳回 4 已结束
 */
public class ClassroomBookResult {
    /**
     * id is held as a String, so it must be compared with equals rather than ==.
     */
    private String id;
    private String bookName;
    private String buildingName;
    private String floorName;
    private String classroom;
    private String topic;
    private String beginTime;
    private String endTime;
    /**
     * createTime is a primitive long and reads 0 when the source gives no value.
     */
    private long createTime;
    /**
     * status uses the codes listed above; an unset object reads 0, which matches none of them.
     */
    private int status;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
