/*
 * One class serves both a new leave request and an edit of an existing one. The id is filled only
 * for edits, and toString renders every field on one line.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 请假申请参数（提交或修改）
 */
public class LeaveApplyParams extends BaseParams {
    //修改时的请假id
    private String id;
    /**
     * Millisecond timestamps that default to 0 when unset. Nothing here checks that the end comes
     * after the begin.
     */
    private long beginTime;
    private long endTime;
    //请假类型：1病假 2事假 7其他
    private String reason;
    private String detailsDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * The leave type code travels as a String, so it is set as text such as "2" rather than a
     * number.
     */
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDetailsDescription() {
        return detailsDescription;
    }

    public void setDetailsDescription(String detailsDescription) {
        this.detailsDescription = detailsDescription;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, so a new request shows id='null'.
        return "LeaveApplyParams{id='" + id + "', beginTime=" + beginTime + ", endTime=" + endTime
                + ", reason='" + reason + "', detailsDescription='" + detailsDescription + "'}";
    }
}
