/*
 * Holds the points-level explanation as one HTML string, kept as raw markup for the caller to
 * render.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 积分等级说明
 */
public class GetPointLeaveDescriptionResult {
    // 说明内容（html）
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
