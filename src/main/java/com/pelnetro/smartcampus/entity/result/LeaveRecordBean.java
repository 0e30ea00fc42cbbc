/*
 * Holds one leave request: its id, its creation, begin and end times in milliseconds, the
 * applicant and college, the leave type, the details, the reviewer and a status code. It only
 * holds values, and nothing checks that the end comes after the begin.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 请假记录；状态：1待审核 2已驳回 3已通过 4草稿
 */
public class LeaveRecordBean {
    private String id;
    private long createTime;
    //申请人
    private String realName;
    //申请人学院
    private String collegeName;
    //请假类型：1病假 2事假 其他
    private String reason;
    /**
     * beginTime and endTime are in milliseconds like createTime, so the leave length is endTime
     * minus beginTime; for example, one day is 86400000.
     */
    private long beginTime;
    private long endTime;
    private String detailsDescription;
    //审核人
    private String checkerName;
    /**
     * status uses the codes listed above; an unset object reads 0, which matches none of them.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    /**
     * Despite its name, getReason returns the leave type, held as a String.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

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

    public String getDetailsDescription() {
        return detailsDescription;
    }

    public void setDetailsDescription(String detailsDescription) {
        this.detailsDescription = detailsDescription;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public void setCheckerName(String checkerName) {
        this.checkerName = checkerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
