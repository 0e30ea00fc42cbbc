package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.AccessRecordParams
import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.result.AccessRecordBean
import com.pelnetro.smartcampus.entity.result.CarAccessRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Electric-bike endpoints. Both access-record calls take the same AccessRecordParams and return a
 * paged ListResult, differing only in the item type. getMyEbikeList takes PageParams but returns a
 * plain List rather than a ListResult, so it carries no paging wrapper.
 */
interface BikeApi {

    /**
     * 功能（家长）：获取进出校门记录信息
     * 例如：{"pageNo":1,"pageSize":10,"deptStr":"0",}
     * @param departmentCode 部门
     * @param beginDate 开始时间
     * @param endDate  结束时间
     * @param keyword 关键字
     * @param pageNo 第几页数据
     * @param pageSize 每页数据数量
     * deptStr
     */
    @POST("ebike/getAccessRecordList")
    fun getAccessRecordList(@Body params: AccessRecordParams): Observable<HttpResult<ListResult<AccessRecordBean>>>



    /**
     * 功能：获取电动车进出校门记录信息
     * 例如：{"pageNo":1,"pageSize":10,"deptStr":"0",}
     * @param departmentCode 部门
     * @param beginDate 开始时间
     * @param endDate  结束时间
     * @param keyword 关键字
     * @param pageNo 第几页数据
     * @param pageSize 每页数据数量
     * deptStr
     */
    @POST("ebike/getCarAccessRecordList")
    fun getCarAccessRecordList(@Body params: AccessRecordParams): Observable<HttpResult<ListResult<CarAccessRecordBean>>>

    /**
     * 功能 功能：获取我的电动车信息
     * @param pageNo   pageSize 分页信息
     */
    @POST("ebike/getMyEbikeList")
    fun getMyEbikeList(@Body params: PageParams): Observable<HttpResult<List<MyEbikeListResult>>>




}
