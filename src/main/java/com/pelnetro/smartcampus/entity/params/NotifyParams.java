/*
 * Paging plus a message kind filter; an unset type stays 0, which is the notice kind.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 消息列表参数：type 0 通知，1 预警
 */
public class NotifyParams extends PageParams {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
