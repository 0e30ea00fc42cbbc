package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.MyCouponListResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ************************
 * 功能： 体现卡券相关接口
 * 包含： 卡券列表
 *************************
 *************************
 */
interface CouponApi {

    /**
     * 功能：卡券列表
     */
    @POST("coupon/getList")
    fun getList(@Body params: PageParams): Observable<HttpResult<ListResult<MyCouponListResult>>>



}
