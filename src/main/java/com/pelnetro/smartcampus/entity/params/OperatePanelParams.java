/*
 * Command parameters for a classroom switch panel: the target device number and the wanted on or
 * off state of its three buttons. The button fields are plain ints that start at 0, so any button
 * whose setter is not called reads as off.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 教室设备 电器控制
 */
public class OperatePanelParams extends BaseParams {
    // 设备编号
    private String deviceNo;
    // 设备左键状态 1：开 0：关
    private int leftButton;
    // 设备中键状态 1：开 0：关
    private int middleButton;
    // 设备右键状态 1：开 0：关
    private int rightButton;


    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public int getLeftButton() {
        return leftButton;
    }

    /**
     * Stores the value as given; nothing here limits it to 1 or 0, and the middle and right
     * setters behave the same way.
     */
    public void setLeftButton(int leftButton) {
        this.leftButton = leftButton;
    }

    public int getMiddleButton() {
        return middleButton;
    }

    public void setMiddleButton(int middleButton) {
        this.middleButton = middleButton;
    }

    public int getRightButton() {
        return rightButton;
    }

    public void setRightButton(int rightButton) {
        this.rightButton = rightButton;
    }
}
