package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.WalletParams
import com.pelnetro.smartcampus.entity.result.ChargingPileResult
import com.pelnetro.smartcampus.entity.result.WalletResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 一卡通账户管理
 */
interface WalletApi {

    /**
     * 钱包充值
     */
    @POST("i-pass/walletRecharge")
    fun walletRecharge(@Body params: WalletParams): Observable<HttpResult<WalletResult>>

    /**
     * 获取充电桩设备列表
     */
    @POST("chargingDeviceControlRestService/getChargingDeviceControlList")
    fun getChargingDeviceControlList(@Body params: BaseParams): Observable<HttpResult<MutableList<ChargingPileResult>>>

}
