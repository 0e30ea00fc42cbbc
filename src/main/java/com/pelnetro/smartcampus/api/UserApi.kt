package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.AccountParams
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.params.LoginParams
import com.pelnetro.smartcampus.entity.params.UserParams
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 用户相关接口
 */
interface UserApi {

    /**
     * 用户信息获取
     */
    @POST("user/getUserInfo")
    fun getUserInfo(@Body params: BaseParams): Observable<HttpResult<UserResult>>

    /**
     * 自动登录
     */
    @POST("user/autoLogin")
    fun autoLogin(@Body params: BaseParams): Observable<HttpResult<LoginResult>>

    /**
     * 登录
     */
    @POST("user/login")
    fun login(@Body loginParams: LoginParams): Observable<HttpResult<LoginResult>>

    /**
     * 登出
     */
    @POST("user/logout")
    fun logout(@Body params: BaseParams): Observable<HttpResult<Boolean>>

    /**
     * 修改个人头像
     */
    @POST("user/changePhoto")
    fun changePhoto(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 切换角色
     */
    @POST("user/changeRole")
    fun changeRole(@Body params: CommonParams): Observable<HttpResult<LoginResult>>

    /**
     * 注册人脸
     */
    @POST("face/registerFace")
    fun registerFace(@Body params: UserParams): Observable<HttpResult<LoginResult>>

    /**
     * 人脸校验
     */
    @POST("face/faceAuth")
    fun faceAuth(@Body params: UserParams): Observable<HttpResult<Boolean>>

    /**
     * 发送验证码
     */
    @POST("user/sendVerifyCode")
    fun sendVerifyCode(@Body loginParams: LoginParams): Observable<HttpResult<Boolean>>

    /**
     * 校验验证码登录
     */
    @POST("user/checkValidateCodeLogin")
    fun smsLogin(@Body loginParams: LoginParams): Observable<HttpResult<LoginResult>>

    /**
     * 修改密码
     */
    @POST("user/resetPassword")
    fun resetPassword(@Body params: AccountParams): Observable<HttpResult<Boolean>>

    /**
     * 校验短信验证
     */
    @POST("user/checkVerifyCode")
    fun checkVerifyCode(@Body params: AccountParams): Observable<HttpResult<Boolean>>

    /**
     * 修改手机号
     */
    @POST("user/changePhone")
    fun changePhone(@Body params: AccountParams): Observable<HttpResult<Boolean>>

}
