/*
 * Cancel request that names the order by id.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 取消订单参数
 */
public class OrderCancelParams extends BaseParams {
    // 订单id
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
