/*
 * Switch-panel key action: the key code and id are fixed in the constructor, while the device JSON
 * in result is the one mutable part. It stays null until setResult is called, so readers must
 * handle a missing device.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 开关面板操作事件：1左键 2中键 3右键，result 为设备的 JSON
 */
public class OperatePanelEvent {
    private final int type;
    private final String id;
    /**
     * Null until setResult runs, since neither the constructor nor a field initializer sets it.
     */
    private String result;

    public OperatePanelEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
