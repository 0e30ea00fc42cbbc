/*
 * Class-brand device action: the action code and id are fixed in the constructor, while the device
 * JSON in result is the one mutable part. It stays null until setResult is called, so readers must
 * handle a missing device.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 电子班牌操作事件：1关机 2重启，result 为设备的 JSON
 */
public class OperateClassBrandEvent {
    private final int type;
    private final String id;
    /**
     * Null until setResult runs, since neither the constructor nor a field initializer sets it.
     */
    private String result;

    public OperateClassBrandEvent(int type, String id) {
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
