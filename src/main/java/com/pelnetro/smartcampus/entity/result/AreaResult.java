/*
 * Holds an attendance area's boundary as a raw JSON string, left unparsed for the caller to read.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 考勤区域
 */
public class AreaResult {
    // 区域边界 JSON：[{"maps": [[经度, 纬度], ...]}]
    private String pointsInfo;

    public String getPointsInfo() {
        return pointsInfo;
    }

    public void setPointsInfo(String pointsInfo) {
        this.pointsInfo = pointsInfo;
    }
}
