/*
 * Summary of one classroom's devices: its name, space id and building, a total device count, an
 * online count and one count for each device kind (video, class screen, switch panel, outlet). The
 * counts are plain ints that read 0 until set. Nothing here checks that onlineCount stays within
 * allCount or that the per-kind counts add up to it. The class is Serializable with no declared
 * serialVersionUID, so the runtime computes one from the class shape, and adding or removing a
 * field changes it.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 教室设备概览
 */
public class ClassroomDeviceResult implements Serializable {

    //教室名称 classroomName
    private String classroomName;
    //教室id spaceId
    private String spaceId;
    //楼宇名称
    private String buildingName;
    //设备总数 allCount
    private int allCount;
    //在线设备总数 onlineCount
    private int onlineCount;
    //视频设备总数 videoCount
    private int videoCount;
    //班牌设备总数 classScreenCount
    private int classScreenCount;
    //操作面板总数 switchPanelCount
    private int switchPanelCount;
    //智能插座总数 outletCount
    private int outletCount;

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    /**
     * An offline count can be derived as allCount minus onlineCount; for example, 12 devices with
     * 9 online leaves 3 offline, provided both values were set.
     */
    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public int getClassScreenCount() {
        return classScreenCount;
    }

    public void setClassScreenCount(int classScreenCount) {
        this.classScreenCount = classScreenCount;
    }

    public int getSwitchPanelCount() {
        return switchPanelCount;
    }

    public void setSwitchPanelCount(int switchPanelCount) {
        this.switchPanelCount = switchPanelCount;
    }

    public int getOutletCount() {
        return outletCount;
    }

    public void setOutletCount(int outletCount) {
        this.outletCount = outletCount;
    }
}
