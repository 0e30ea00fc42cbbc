package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.FeedbackParams
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 意见反馈
 */
interface FeedbackApi {
    /**
     * 提交意见反馈
     */
    @POST("feedback/submit")
    fun submitFeedback(@Body params: FeedbackParams): Observable<HttpResult<Boolean>>
}
