package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.ApplicationResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ************************
 * 功能：   应用
 * 服务列表
 * getAppList
 * 首页应用
 * getHomeAppList
 * 服务列表
 *
 *获取服务列表数据
 ***ServletAppListVo***
"data": [
{
"requestCount": 100,    //请求次数
"serviceCode": "tick",   // 服务代码
"serviceId": 1,  //服务id
"serviceIsvalid": 1, //服务是否有效标识，0无效，1有效
"serviceName": "学生订票",  //服务名称
"serviceUrl": "【上午晚】",  //地址url
"parentServiceCode": 无, //父服务代码， 顶级代码是无
}
]
 *********************/
interface ApplicationApi {
    /**
     *   "serviceIsvalid":"服务是否有效标识，0无效，1有效",
     *   "serviceCode":"服务代码",
     *   "serviceName":"服务名称",
     *   "parentServiceCode":"父服务代码， 顶级代码是无",
     *   "requestCount":"请求次数",
     *   "serviceUrl":"服务地址"
     */
    @POST("app_service/getList")
    fun getAppList(@Body params: BaseParams): Observable<HttpResult<List<ApplicationResult>>>

    /**
     * 功能：首页服务
     *  serviceIntroduction    appIcon
     * appCode  服务介绍  app图标
     */
    @POST("app_service/getHomeAppList")
    fun getHomeAppList(@Body params: BaseParams): Observable<HttpResult<List<ApplicationResult.ServiceListBean>>>
}
