package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.BillStatisticsParams
import com.pelnetro.smartcampus.entity.params.RechargeParams
import com.pelnetro.smartcampus.entity.params.SetPasswordParams
import com.pelnetro.smartcampus.entity.params.WalletPayParams
import com.pelnetro.smartcampus.entity.result.BillListResult
import com.pelnetro.smartcampus.entity.result.BillStatisticsResult
import com.pelnetro.smartcampus.entity.result.GetBalanceResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.RechargeResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 水电账户管理
 */
interface WaterApi {

    /**
     * 获取账单列表
     */
    @POST("water-ele/getBillList")
    fun getBillList(@Body params: BillStatisticsParams): Observable<HttpResult<ListResult<BillListResult>>>

    /**
     * 获取账单统计
     */
    @POST("water-ele/getBillStatistics")
    fun getBillStatistics(@Body params: BillStatisticsParams): Observable<HttpResult<BillStatisticsResult>>

    /**
     * 获取账户余额
     */
    @POST("water-ele/getBalance")
    fun getBalance(@Body params: BaseParams): Observable<HttpResult<GetBalanceResult>>

    /**
     * 充值
     */
    @POST("water-ele/recharge")
    fun recharge(@Body params: RechargeParams): Observable<HttpResult<RechargeResult>>

    /**
     * 钱包支付
     */
    @POST("pay/walletPay")
    fun walletPay(@Body params: WalletPayParams): Observable<HttpResult<Boolean>>

    /**
     * 设置支付密码
     */
    @POST("user/setPayPassWord")
    fun setPayPassWord(@Body params: SetPasswordParams): Observable<HttpResult<Boolean>>

}
