/*
 * Combines a points leaderboard list with the current user's rank and its title. Each entry is a
 * LeaderboardList object holding a name and a point count.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.List;

/**
 * 积分排行榜
 */
public class GetPointsLeaderboardResult {
    // 排行榜
    private List<LeaderboardList> leaderboardList;
    // 我的排名标题
    private String title;
    // 我的排名
    private int myRank;

    public List<LeaderboardList> getLeaderboardList() {
        return leaderboardList;
    }

    public void setLeaderboardList(List<LeaderboardList> leaderboardList) {
        this.leaderboardList = leaderboardList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * myRank is a primitive int, so a missing rank reads 0 rather than null.
     */
    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }
}
