/*
 * Paging fields plus a status filter. The default 0 is none of the listed states, so status must
 * be set.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 请假列表参数；状态：1待审核 999已完成/已审核 4草稿
 */
public class LeaveRecordParams extends PageParams {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
