/*
 * Holds one news item: a title, subtitle, content, cover picture address and an update time held
 * as a long.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 新闻
 */
public class NewsResult {
    private String title;
    private String subtitle;
    private String content;
    private String coverPic;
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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    /**
     * updateTime is a primitive long, so a missing time reads 0 rather than null and should be
     * checked before it is formatted as a date.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
