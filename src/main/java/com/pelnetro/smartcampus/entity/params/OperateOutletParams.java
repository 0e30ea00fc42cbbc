/*
 * Smart-outlet command naming a device by number, with separate power and buzzer settings.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 智能插座操作参数
 */
public class OperateOutletParams extends BaseParams {
    //设备编号
    private String deviceNo;
    //电源 1开 0关
    private int status;
    //蜂鸣器 2开 0关
    private int buzzer;

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /**
     * Defaults to 0, the off value, so a request that never calls setStatus asks for power off.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The buzzer's on value differs from the power field's on value, so the two settings cannot
     * share one constant.
     */
    public int getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(int buzzer) {
        this.buzzer = buzzer;
    }
}
