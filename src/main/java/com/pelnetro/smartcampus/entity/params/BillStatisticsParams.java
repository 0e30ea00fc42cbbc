/*
 * Water or electricity bill query for one meter account and month, paged by page number.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 水电账单参数
 */
public class BillStatisticsParams extends BaseParams {
    // 月份 yyyy-MM
    private String date;
    // 1水 2电
    private int type;
    // 表账户
    private String account;
    // 页码，从 1 开始
    private int pageNum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Unlike PageParams, this class starts pageNum at 0, so callers set it to 1 for the first
     * page.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
