package com.pelnetro.smartcampus.entity.params;

/**
 * 请假审核参数：success 为 true 通过，false 驳回
 */
public class LeaveRejectParams extends BaseParams {
    private String id;
    //驳回理由
    private String rejectReason;
    private boolean success;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    /**
     * Callers read the flag both as success and as isSuccess; both getters name the same field.
     */
    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
