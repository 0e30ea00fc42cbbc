/*
 * Full record of one classroom device: identity (id, number, name, type, IP, picture), who
 * installed, accepted, created and updated it, where it is installed, creation and update
 * timestamps, activation and online state, the states of its three buttons and the outlet options.
 * The state fields use codes starting at 1, so the int default 0 matches none of them and shows a
 * value that was never set. Every field is private, with a plain getter and setter pair and no
 * checks.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 教室设备结果
 */
public class DeviceResult implements Serializable {
    // 设备激活情况 1未激活 2已激活
    private int active;
    // 设备安装详细地址
    private String address;
    // 验收人
    private String checker;
    // 操作人
    private String createOperator;
    //创建时间
    private long createTime;
    // 设备名称
    private String deviceName;
    // 设备编号
    private String deviceNo;
    // 1：班牌 2：开关面板 3：智能插座 4：摄像机
    private int deviceType;
    //ID
    private String id;
    // 安装位置id
    private int installPositionId;
    // 安装人
    private String installer;
    //IP
    private String ip;
    // 左键状态
    private int leftButton;
    // 中键状态
    private int middleButton;
    //是否有插座开关按键, 设备类型为插座时才有值  1无按键 2有按键
    private int outletButton;
    //是否有插座开关蜂鸣器, 设备类型为插座时才有值  1无蜂鸣器 2有蜂鸣器
    private int outletBuzzer;
    //设备图片
    private String pic;
    // 右键状态
    private int rightButton;
    //该设备是否在线 1离线 2在线
    private int status;
    // 操作人
    private String updateOperator;
    // 更新时间
    private long updateTime;

    /**
     * Test for an activated device with active == 2; a nonzero test would also accept 1, which
     * means not activated.
     */
    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    /**
     * Stored as a long whose unit is not defined in this class; it and updateTime read 0 when
     * unset.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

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

    /**
     * The outlet fields carry values only when this is 3, so read it before outletButton or
     * outletBuzzer.
     */
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInstallPositionId() {
        return installPositionId;
    }

    public void setInstallPositionId(int installPositionId) {
        this.installPositionId = installPositionId;
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * No encoding for the button states is given here; OperatePanelParams uses 1 for on and 0 for
     * off when it sets them.
     */
    public int getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(int leftButton) {
        this.leftButton = leftButton;
    }

    public int getMiddleButton() {
        return middleButton;
    }

    public void setMiddleButton(int middleButton) {
        this.middleButton = middleButton;
    }

    /**
     * Reads 0 for a device that is not an outlet, and 0 is neither the 1 nor the 2 code, so
     * callers check deviceType before they branch on it.
     */
    public int getOutletButton() {
        return outletButton;
    }

    public void setOutletButton(int outletButton) {
        this.outletButton = outletButton;
    }

    public int getOutletBuzzer() {
        return outletBuzzer;
    }

    public void setOutletBuzzer(int outletBuzzer) {
        this.outletBuzzer = outletBuzzer;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getRightButton() {
        return rightButton;
    }

    public void setRightButton(int rightButton) {
        this.rightButton = rightButton;
    }

    /**
     * An online test is status == 2; 1 is offline, and 0 means the field was never filled.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateOperator() {
        return updateOperator;
    }

    public void setUpdateOperator(String updateOperator) {
        this.updateOperator = updateOperator;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
