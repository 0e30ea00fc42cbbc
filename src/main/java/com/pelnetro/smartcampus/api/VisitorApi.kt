package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.params.VisitorDetailParams
import com.pelnetro.smartcampus.entity.params.VisitorParams
import com.pelnetro.smartcampus.entity.params.VisitorRecordParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.VisitorChannelResult
import com.pelnetro.smartcampus.entity.result.VisitorDetailResult
import com.pelnetro.smartcampus.entity.result.VisitorResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 访客相关
 */
interface VisitorApi {
    /**
     * 获取访客列表
     */
    @POST("visitor/getList")
    fun getVisitorList(@Body params: VisitorParams): Observable<HttpResult<ListResult<VisitorResult>>>

    /**
     * 获取访客通道列表
     */
    @POST("visitor/getAcsList")
    fun getAcsList(@Body params: PageParams): Observable<HttpResult<MutableList<VisitorChannelResult>>>

    /**
     * 新增访客记录
     */
    @POST("visitor/save")
    fun saveVisitor(@Body params: VisitorRecordParams): Observable<HttpResult<String?>>

    /**
     * 查询访客详情
     */
    @POST("visitor/getDetail")
    fun getDetail(@Body params: VisitorDetailParams): Observable<HttpResult<VisitorDetailResult>>
}
