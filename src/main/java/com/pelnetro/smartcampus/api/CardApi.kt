/*
 * Declares two card-account endpoints as Retrofit POST calls that send a body and emit an
 * HttpResult when subscribed: a paged order list and the user's account details.
 */
package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.PayOrderListParams
import com.pelnetro.smartcampus.entity.result.CardAccountResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.PayOrderListResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * getPayOrderList wraps its rows in ListResult, while getUserAccount returns a single
 * CardAccountResult.
 */
interface CardApi {
    /**
     * payOrderList //获取一卡通消费记录
    type  1-消费 2-预约
    bizNo    订单编号
    status   0-待支付 1-已支付 2-超时或取消
     */
    @POST("i-pass/getPayOrderList")
    fun getPayOrderList(@Body params: PayOrderListParams): Observable<HttpResult<ListResult<PayOrderListResult>>>

    /**
     * 功能：获取数据一卡通扣费信息
     */
    @POST("i-pass/getUserAccount")
    fun getUserAccount(@Body params: BaseParams): Observable<HttpResult<CardAccountResult>>



}
