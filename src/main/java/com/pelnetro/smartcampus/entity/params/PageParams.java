/*
 * Base for list requests: paging starts at page 1 with 10 rows, plus an optional search keyword.
 * Subclasses add their own filters on top.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 分页参数
 */
public class PageParams extends BaseParams {
    //页码，从1开始
    private int pageNum = 1;
    //每页条数
    private int pageSize = 10;
    //搜索关键字
    private String keyword;

    public int getPageNum() {
        return pageNum;
    }

    /**
     * The value is not validated; pages count from 1, so 0 or negative numbers fall outside the
     * range.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
