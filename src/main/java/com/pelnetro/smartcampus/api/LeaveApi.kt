package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.LeaveApplyParams
import com.pelnetro.smartcampus.entity.params.LeaveCancelParams
import com.pelnetro.smartcampus.entity.params.LeaveRecordParams
import com.pelnetro.smartcampus.entity.params.LeaveRejectParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 请假相关接口
 */
interface LeaveApi {

    /**
     * /leave/audit	审核驳回
     */
    @POST("leave/audit")
    fun audit(@Body params: LeaveRejectParams): Observable<HttpResult<Boolean>>

    /**
     * /leave/cancel	撤回审批中申请
     */
    @POST("leave/cancel")
    fun cancel(@Body params: LeaveCancelParams): Observable<HttpResult<Boolean>>

    /**
     * /leave/delete	 	逻辑删除记录
     */
    @POST("leave/delete")
    fun delete(@Body params: LeaveCancelParams): Observable<HttpResult<Boolean>>

    /**
     * /leave/getList		获取我的请假信息
     */
    @POST("leave/getList")
    fun getList(@Body params: LeaveRecordParams): Observable<HttpResult<ListResult<LeaveRecordBean>>>

    /**
     * /leave/getListForManage	 	获取请假列表(管理员)
     */
    @POST("leave/getListForManage")
    fun getListForManage(@Body params: LeaveRecordParams): Observable<HttpResult<ListResult<LeaveRecordBean>>>

    /**
     * /leave/reEdit	修改申请
     */
    @POST("leave/reEdit")
    fun reEdit(@Body params: LeaveApplyParams): Observable<HttpResult<Boolean>>

    /**
     * /leave/submitLeave	 	提交请假申请
     */
    @POST("leave/submitLeave")
    fun submitLeave(@Body params: LeaveApplyParams): Observable<HttpResult<Boolean>>

}
