/*
 * Holds one door-access device by its display name and device number, stored as strings with plain
 * getters and setters and no checks.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 门禁
 */
public class DoorResult {
    //门禁名称
    private String deviceName;
    //设备编号
    private String deviceNo;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
