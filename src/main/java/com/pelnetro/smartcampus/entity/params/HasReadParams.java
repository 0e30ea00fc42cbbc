/*
 * Request holding the id of the message to mark as read.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 标记一条消息已读的参数
 */
public class HasReadParams extends BaseParams {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
