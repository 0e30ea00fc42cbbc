/*
 * Holds one message from the server: id, title, text, an optional alert picture path, a creation
 * time and two int flags whose codes the class comment lists. Every field is a plain getter and
 * setter pair with no checks. The class implements Serializable, so an instance can be written
 * whole with Java serialization.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 消息：type 0 通知，1 预警；readStatus 0 未读，1 已读；pic 预警的图片（文件服务器上的路径）
 */
public class NotifyMessageResult implements Serializable {
    private String id;
    private String title;
    private String content;
    private String pic;
    private long createTime;
    private int type;
    /**
     * A primitive int, so when Gson reads a message without readStatus the value stays 0, which is
     * the unread code. A missing type likewise reads as 0.
     */
    private int readStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }
}
