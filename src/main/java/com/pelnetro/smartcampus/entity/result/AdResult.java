/*
 * Holds one advertisement entry as a name, a cover picture string and a link string. Each field is
 * read and written through a plain getter and setter with no checks.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 广告
 */
public class AdResult {
    private String name;
    private String coverPic;
    private String linkUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
