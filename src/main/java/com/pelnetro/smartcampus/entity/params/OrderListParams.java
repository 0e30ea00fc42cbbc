/*
 * The boxed Integer lets status stay null, which queries orders in every state.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 订单列表参数
 */
public class OrderListParams extends PageParams {
    // 订单状态，为空时查询全部
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
