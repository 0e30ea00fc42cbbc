/*
 * Update-check request parameters: the current version name and version code, both held as
 * strings, plus an int channel code. The strings start null and osType starts at 0 until their
 * setters run, and nothing here parses or validates them, so a code like 12 stays the text "12".
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 检测更新状态参数
 */
public class CheckVersionParams extends BaseParams {
    // 当前版本
    private String currentVersion;
    // 当前版本代码
    private String currentVersionCode;
    // 操作渠道
    private int osType;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrentVersionCode() {
        return currentVersionCode;
    }

    public void setCurrentVersionCode(String currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }
}
