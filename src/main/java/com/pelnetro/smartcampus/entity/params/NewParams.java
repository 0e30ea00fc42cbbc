/*
 * Paging parameters for the news list; newsType starts at 1 unless changed.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 新闻列表参数
 */
public class NewParams extends PageParams {
    private int newsType = 1;//1首页轮播2首页列表

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}
