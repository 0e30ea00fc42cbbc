package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.pelnetro.smartcampus.entity.result.DateResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ********************
 * 功能：课程管理相关接口
 * 当前日期
 * 课程表
 *
 *
 *
 ***************************
 ***************************
 */
interface ClassScheduleApi {
    /**
     * currentTime 返回类型 yyyyMMdd
     *采用秒级时间戳
     * 示例：1568428801
     *{"pageNo":1,"pageSize":20,"lastTime":0}
     */
    @POST("schoolTime/getCurrentSchoolTime")
    fun getCurrentSchoolTime(@Body params: BaseParams): Observable<HttpResult<DateResult>>


    /**
     * 功能：老师课程表
     *classList
     */
    @POST("course/getClassSchedule")
    fun getClassSchedule(@Body params: CommonParams): Observable<HttpResult<List<ClassScheduleResult>>>


}
