/*
 * Device list query filtered by device type and by the classroom space the devices belong to.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 设备列表参数
 */
public class DeviceParams extends BaseParams {
    //设备类型
    private int type;
    //教室空间id
    private String spaceId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
}
