package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.PointDetailParams
import com.pelnetro.smartcampus.entity.result.GetPointLeaveDescriptionResult
import com.pelnetro.smartcampus.entity.result.GetPointsLeaderboardResult
import com.pelnetro.smartcampus.entity.result.GetPointsResult
import com.pelnetro.smartcampus.entity.result.GetPointsTypeListResult
import com.pelnetro.smartcampus.entity.result.PointDetailResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 积分
 */
interface PointsApi {
    /**
     * 查询积分总数
     */
    @POST("points/getPointsSum")
    fun getPointsSum(@Body params: BaseParams): Observable<HttpResult<String>>

    /**
     * 查询积分
     */
    @POST("points/getPoints")
    fun getPoints(@Body params: BaseParams): Observable<HttpResult<GetPointsResult>>

    /**
     * 查询积分明细
     */
    @POST("points/getPointsDetailList")
    fun getPointsDetailList(@Body params: PointDetailParams): Observable<HttpResult<PointDetailResult>>

    /**
     * 查询积分说明
     */
    @POST("points/getPointLeaveDescription")
    fun getPointLeaveDescription(@Body params: BaseParams): Observable<HttpResult<GetPointLeaveDescriptionResult>>

    /**
     * 获取积分排行榜
     */
    @POST("points/getPointsLeaderboard")
    fun getPointsLeaderboard(@Body params: BaseParams): Observable<HttpResult<GetPointsLeaderboardResult>>

    /**
     * 获取积分类型
     */
    @POST("points/getPointTypeList")
    fun getPointTypeList(@Body params: BaseParams): Observable<HttpResult<List<GetPointsTypeListResult>>>
}
