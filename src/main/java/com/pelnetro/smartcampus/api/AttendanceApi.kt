/*
 * Declares the attendance endpoints as Retrofit calls. Each method POSTs an AttendanceParams body
 * to a path relative to the configured base URL and returns an Observable of HttpResult. The month
 * statistics calls share AttendanceMonthResult, the teacher lists return lists of their own result
 * types, and both sign-in calls return a String payload. No request is sent until the Observable
 * is subscribed, and each subscription sends a new request.
 */
package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.AttendanceParams
import com.pelnetro.smartcampus.entity.result.AreaResult
import com.pelnetro.smartcampus.entity.result.AttendanceMonthResult
import com.pelnetro.smartcampus.entity.result.TeacherAttendanceResult
import com.pelnetro.smartcampus.entity.result.TeacherDayAttendanceResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ***************
 * 功能：  考勤相关接口
 * **************
 *
 *************************
 */
interface AttendanceApi {

    /**
     * Returns the areas as a list of AreaResult, using the same AttendanceParams body type as
     * every other call here.
     */
    @POST("area/getList")
    fun getAreaList(@Body params: AttendanceParams): Observable<HttpResult<List<AreaResult>>>

    /**
     * 功能：
     * 月统计 学生自己的宿舍考勤列表
     */
    @POST("attendance/getDormAttendanceList")
    fun getDormAttendanceList(@Body params: AttendanceParams): Observable<HttpResult<AttendanceMonthResult>>

    /**
     * 功能：
     *学生宿舍月统计 考勤列表
     */
    @POST("attendance/getDormAttendanceMonthStatistics")
    fun getDormAttendanceMonthStatistics(@Body params: AttendanceParams): Observable<HttpResult<AttendanceMonthResult>>

    /**
     * 月统计 学生自己的上课考勤列表
     */
    @POST("attendance/getListForTeacher")
    fun getListForTeacher(@Body params: AttendanceParams): Observable<HttpResult<List<TeacherAttendanceResult>>>


    /**
     * 功能：月统计 教师月考勤统计
     */
    @POST("attendance/getTeacherAttendanceMonthStatistics")
    fun getTeacherAttendanceMonthStatistics(@Body params: AttendanceParams): Observable<HttpResult<AttendanceMonthResult>>

    /**
     * 功能：教师日考勤列表
     */
    @POST("attendance/getDayAttendanceListForTeacher")
    fun getDayAttendanceListForTeacher(@Body params: AttendanceParams): Observable<HttpResult<List<TeacherDayAttendanceResult>>>


    /**
     * 功能：自动批量签到
     * attendanceId 课程签到信息id
     * areaId -1    区域信息id
     * status  1 签到
     */
    @POST("attendance/signIn")
    fun signIn(@Body params: AttendanceParams): Observable<HttpResult<String>>

    /**
     * 功能：自动批量签到
     * attendanceId 课程签到信息id
     * areaId -1    区域信息id
     * status  1 签到
     */
    @POST("attendance/signInForDorm")
    fun signInForDorm(@Body params: AttendanceParams): Observable<HttpResult<String>>



}
