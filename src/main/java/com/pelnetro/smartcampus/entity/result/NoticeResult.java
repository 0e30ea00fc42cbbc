/*
 * Holds one notice with a title, subtitle, content and an update time held as a long; unlike
 * NewsResult, it has no cover picture.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 通知公告
 */
public class NoticeResult {
    private String title;
    private String subtitle;
    private String content;
    private long updateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * updateTime is a primitive long, so a missing value reads 0 rather than null.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
