/*
 * Describes one visitor gate channel: its id, location, device name and channel name, plus a
 * selected flag. The first four come from the server. The selected flag starts false and is
 * changed only through setSelected, so a selection list reads isSelected to build the chosen set.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 访客通道
 */
public class VisitorChannelResult {
    private String id;
    //所在位置
    private String spaceName;
    //设备名称
    private String deviceName;
    //通道名称
    private String channelName;
    //是否选中，仅本地使用
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
