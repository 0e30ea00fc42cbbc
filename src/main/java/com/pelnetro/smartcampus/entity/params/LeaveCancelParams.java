/*
 * Request that names a leave record by id, with a reason that is used when withdrawing.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 请假撤回/删除参数
 */
public class LeaveCancelParams extends BaseParams {
    private String id;
    //撤回理由
    private String cancelReason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }
}
