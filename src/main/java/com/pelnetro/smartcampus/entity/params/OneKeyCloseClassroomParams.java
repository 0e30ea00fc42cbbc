/*
 * Request with a single space id; leaving it null or empty widens the close to every classroom.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 一键关闭教室设备参数
 */
public class OneKeyCloseClassroomParams extends BaseParams {
    //教室空间id，为空时关闭全部教室
    private String spaceId;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
}
