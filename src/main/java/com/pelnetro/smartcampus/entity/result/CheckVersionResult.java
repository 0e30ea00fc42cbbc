/*
 * Reports the outcome of a version check: a download path for a newer package, its name and the
 * update notes.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 版本检查结果
 */
public class CheckVersionResult {
    // 新版本的下载路径，没有新版本时为空
    private String apkUrl;
    // 新版本名称
    private String name;
    // 更新内容
    private String content;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // toString includes all three fields, so the full update notes appear in any log that
        // prints this object.
        return "CheckVersionResult{apkUrl='" + apkUrl + "', name='" + name + "', content='" + content + "'}";
    }
}
