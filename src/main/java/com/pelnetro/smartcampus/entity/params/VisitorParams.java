/*
 * Paging plus optional filters; the boxed Integer and Long let each filter stay null, which means
 * no restriction.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 访客列表参数
 */
public class VisitorParams extends PageParams {
    //状态：空为全部，1待填写 2待访问 99已完成
    private Integer status;
    //到访时间范围（毫秒），空为不限
    private Long startTime;
    /**
     * Either bound may be null on its own, which leaves that side of the range open.
     */
    private Long endTime;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
