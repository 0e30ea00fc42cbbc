/*
 * Campus-card spending query for one month and order status, paged by page number.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 一卡通消费记录参数
 */
public class PayOrderListParams extends BaseParams {
    // 月份 yyyy-MM
    private String date;
    // 订单状态
    private int status;
    // 页码，从 1 开始
    private int pageNum;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This pageNum starts at 0, unlike PageParams, so the first page needs an explicit 1.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
