package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.HasReadParams
import com.pelnetro.smartcampus.entity.params.NotifyParams
import com.pelnetro.smartcampus.entity.result.AllUnreadCountResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NotifyMessageResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 消息待办
 * notify-message
 *
 */
interface NoticeApi {

    /**
     * 获取消息通知列表
     */
    @POST("notify-message/getList")
    fun getNotifyMessageList(@Body params: NotifyParams): Observable<HttpResult<ListResult<NotifyMessageResult>>>

    /**
     * 查询未读数量
     */
    @POST("notify-message/getUnreadCount")
    fun getUnreadCount(@Body params: NotifyParams): Observable<HttpResult<Int>>

    /**
     * 点击后将消息标记为已读
     */
    @POST("notify-message/onClickHasRead")
    fun onClickHasRead(@Body params: NotifyParams): Observable<HttpResult<Boolean>>

    /**
     * 全部未读数量列表
     */
    @POST("notify-message/getAllUnreadCount")
    fun getAllUnreadCount(@Body params: BaseParams): Observable<HttpResult<AllUnreadCountResult>>

    /**
     * /notify-message/hasRead	清空未读消息
     */
    @POST("notify-message/hasRead")
    fun hasRead(@Body params: HasReadParams): Observable<HttpResult<Boolean>>
}
