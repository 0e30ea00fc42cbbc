/*
 * Holds one leaderboard row, a name and an int point count, even though the class name suggests a
 * list.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 积分排行榜的一项
 */
public class LeaderboardList {
    // 姓名
    private String name;
    // 积分
    private int point;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
