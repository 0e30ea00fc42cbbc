/*
 * Carries visitor-channel selection. The two-argument constructor fills a row position and its
 * checked state. The type and the joined channel id and name strings are assigned by the sender
 * afterwards.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 访客通道选择事件：type 1 勾选一行，type 2 选择完成
 */
public class VisitorChannelEvent {

    /**
     * Leaves every field at its default: type 0, position 0, false, and null strings.
     */
    public VisitorChannelEvent() {
    }

    public VisitorChannelEvent(int position, boolean isSelected) {
        this.position = position;
        this.isSelected = isSelected;
    }

    /**
     * Neither constructor sets type, so it stays 0 until assigned.
     */
    public int type;

    public int position;

    public boolean isSelected;

    //选中通道 id，逗号分隔
    public String channelId;

    //选中通道名称，逗号分隔
    public String channelName;
}
