package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.RepairParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 设备报修相关接口
 */
interface RepairApi {

    /**
     * /device-repair/save	新增/修改
     */
    @POST("device-repair/save")
    fun saveRepair(@Body params: RepairParams): Observable<HttpResult<Boolean>>

    /**
     * /device-repair/complete	报修完成。
     */
    @POST("device-repair/complete")
    fun completeRepair(@Body params: RepairParams): Observable<HttpResult<Boolean>>

    /**
     * /device-repair/deal	 	报修受理/驳回/忽略
     */
    @POST("device-repair/deal")
    fun dealRepair(@Body params: RepairParams): Observable<HttpResult<Boolean>>

    /**
     * /device-repair/getListForManage	获取报修记录(管理员)
     */
    @POST("device-repair/getListForManage")
    fun getRepairList(@Body params: RepairParams): Observable<HttpResult<ListResult<RepairResult>>>

    /**
     * device-repair/getListForUser	获取我的报修列表
     */
    @POST("device-repair/getListForUser")
    fun getRepairRecord(@Body params: BaseParams): Observable<HttpResult<List<RepairResult>>>


}
