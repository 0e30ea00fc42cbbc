/*
 * Immutable event with a tab code and the running-device count, both set once in the constructor
 * and read through getters.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 设备控制页事件：1设备标签 2教室标签，id 为运行中的设备数
 */
public class DeviceControlEvent {
    private final int type;
    /**
     * The count is held as a String, so any arithmetic on it needs parsing first.
     */
    private final String id;

    public DeviceControlEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
