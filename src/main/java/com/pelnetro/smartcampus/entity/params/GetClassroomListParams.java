/*
 * Classroom list query holding only the floor id whose classrooms are wanted.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 教室列表：楼层id
 */
public class GetClassroomListParams extends BaseParams {
    private String floorId;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }
}
