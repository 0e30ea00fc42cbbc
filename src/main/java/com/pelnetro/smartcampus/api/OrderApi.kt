package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.OrderCancelParams
import com.pelnetro.smartcampus.entity.params.OrderListParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.OrderResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 订单相关接口
 */
interface OrderApi {
    /**
     * 订单列表
     */
    @POST("order/getOrderList")
    fun getOrderList(@Body params: OrderListParams): Observable<HttpResult<ListResult<OrderResult>>>

    /**
     * 取消订单
     */
    @POST("order/cancelOrder")
    fun cancelOrder(@Body params: OrderCancelParams): Observable<HttpResult<Boolean>>

}
