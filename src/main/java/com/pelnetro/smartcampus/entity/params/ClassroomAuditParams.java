/*
 * Audit request for one booking id: a boolean verdict plus an optional remark.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 教室预约审核：通过或驳回（附驳回理由）
 */
public class ClassroomAuditParams extends BaseParams {
    private String id;
    /**
     * A primitive boolean, so it reads false when setAuditResult is never called.
     */
    private boolean auditResult;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(boolean auditResult) {
        this.auditResult = auditResult;
    }

    /**
     * Null unless set, so requests without a reason send no remark.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
