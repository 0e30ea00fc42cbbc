package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.ChargingPileResult
import com.pelnetro.smartcampus.entity.result.MonthlyCardResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 充电桩Api
 */
interface PileApi {
    /**
     * 获取充电桩设备列表
     */
    @POST("chargingDeviceControlRestService/getChargingDeviceControlList")
    fun getChargingDeviceControlList(@Body params: BaseParams): Observable<HttpResult<List<ChargingPileResult>>>

    /**
     * 获取设备的月卡列表
     */
    @POST("chargingMonthCard/getList")
    fun getMonthCardList(@Body params: BaseParams): Observable<HttpResult<List<MonthlyCardResult>>>
}
