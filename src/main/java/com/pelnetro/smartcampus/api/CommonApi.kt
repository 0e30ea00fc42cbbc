package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.AdParams
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CheckVersionParams
import com.pelnetro.smartcampus.entity.params.FeedbackParams
import com.pelnetro.smartcampus.entity.params.NewParams
import com.pelnetro.smartcampus.entity.params.NoticeParams
import com.pelnetro.smartcampus.entity.result.AdResult
import com.pelnetro.smartcampus.entity.result.CheckVersionResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NewsResult
import com.pelnetro.smartcampus.entity.result.NoticeResult
import com.pelnetro.smartcampus.entity.result.TokenResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/*************************
 * ************************
 * 功能：  通用接口
 *************************
 *************************
 */
interface CommonApi {

    /**
     * 功能 获取上传凭证
     * @param{"lastTime":0}
     */
    @POST("oss-service/getUploadToken")
    fun getToken(@Body baseParams: BaseParams): Observable<HttpResult<TokenResult>>

    /**
     * @param    {"pageNo":1,"pageSize":20,"type":0,"postId":11}
     *  0 通知类型  -1 全部  0 系统通知  1 缴费通知  2 考试成绩  3 请假审核
     * 4 签到通知  5 考勤异常  6 生活通知  7 住宿安排 原来只有6种
     * 实际返回只有0 和 2
     */
    @POST("notice/getList")
    fun getNoticeList(@Body params: NoticeParams): Observable<HttpResult<ListResult<NoticeResult>>>

    /**
     * 功能：获取最近一页的新闻
     * @param{"lastTime":0}
     */
    @POST("news/getNewsPage")
    fun getNewsPage(@Body newParams: NewParams): Observable<HttpResult<ListResult<NewsResult>>>


    /**
     * bizCode : mobi_event  广告位编码
     * categoryCode ： mobi_event  分类编码
     *功能：广告请求
     * 1.开屏页面
     * 2,首页广告
     * 3，中下广告
     * id  : 广告编码 : 选填
     */
    @POST("ads/getList")
    fun getADList(@Body params: AdParams): Observable<HttpResult<List<AdResult>>>

    /**
     * version ： 版本号
     * platform ：version/checkVersion
     */
    @POST("version/checkVersion")
    fun checkVersion(@Body params: CheckVersionParams): Observable<HttpResult<CheckVersionResult>>


    /**
     *   type  1- 图片    2-视频类型
     * 文件上传
     */
    @Multipart
    @POST("minio-file/fileUpload")
    fun fileUpload(@Query("type") type: Int, @Part body: MultipartBody.Part): Observable<HttpResult<String>>

    /**
     * 功能： 意见反馈
     * @param params
     */
    @POST("feedback/submit")
    fun submitFeedback(@Body params: FeedbackParams): Observable<HttpResult<Boolean>>

    /**
     * 功能：下载头像
     */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>


    /**
     * 功能： 获取文件服务器地址
     */
    @POST("minio-file/getMinioHost")
    fun getMinioHost(@Body params: BaseParams): Observable<HttpResult<String>>



}
