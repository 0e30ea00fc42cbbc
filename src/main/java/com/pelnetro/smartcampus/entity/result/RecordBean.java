/*
 * Holds one points history row: the change in points as an int, the name of its kind as display
 * text, and a millisecond time. Each field has a plain getter and setter.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 积分明细记录
 */
public class RecordBean {
    // 积分变动
    private int points;
    // 类型名称
    private String typeCn;
    // 时间（毫秒）
    private long createTime;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getTypeCn() {
        return typeCn;
    }

    public void setTypeCn(String typeCn) {
        this.typeCn = typeCn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
