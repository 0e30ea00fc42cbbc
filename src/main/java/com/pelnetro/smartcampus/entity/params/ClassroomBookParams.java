/*
 * Adds a booking status filter to the paging fields; status defaults to 0 when not set.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 教室预约列表：分页与状态
 */
public class ClassroomBookParams extends PageParams {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
