package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.params.DeviceParams
import com.pelnetro.smartcampus.entity.params.OneKeyCloseClassroomParams
import com.pelnetro.smartcampus.entity.params.OperateOutletParams
import com.pelnetro.smartcampus.entity.params.OperatePanelParams
import com.pelnetro.smartcampus.entity.result.AllDeviceResult
import com.pelnetro.smartcampus.entity.result.ClassroomDeviceResult
import com.pelnetro.smartcampus.entity.result.DeviceResult
import com.pelnetro.smartcampus.entity.result.DoorResult
import com.pelnetro.smartcampus.http.HttpResult

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 设备管理接口
 */
interface DeviceApi {
    /**
     * 获取房间设备集合
     */
    @POST("device-manage/getDeviceGroupList")
    fun getDeviceList(@Body params: BaseParams): Observable<HttpResult<MutableList<AllDeviceResult>>>

    /**
     * 获取教室设备列表
     */
    @POST("device-manage/getClassroomDeviceList")
    fun getClassroomDeviceList(@Body params: BaseParams): Observable<HttpResult<MutableList<ClassroomDeviceResult>>>

    /**
     * 获取门禁列表
     */
    @POST("device-door/getListForApp")
    fun getDoorList(@Body params: BaseParams): Observable<HttpResult<MutableList<DoorResult>>>

    /**
     * 开门
     */
    @POST("device-door/openDoor")
    fun openDoor(@Body params: CommonParams): Observable<HttpResult<Boolean>>

    /**
     * 关闭所有教室大屏
     */
    @POST("device-manage/allCloseClassScreen")
    fun allCloseClassScreen(@Body params: BaseParams): Observable<HttpResult<String>>

    /**
     * 查询教室内设备
     */
    @POST("device-manage/getDeviceListInClassroom")
    fun getDeviceListInClassroom(@Body params: DeviceParams): Observable<HttpResult<MutableList<DeviceResult>>>

    /**
     * 操作插座设备
     */
    @POST("device-manage/operateOutlet")
    fun operateOutlet(@Body params: OperateOutletParams): Observable<HttpResult<Boolean>>

    /**
     * 设置插座蜂鸣器
     */
    @POST("device-manage/operateOutletBuzzer")
    fun operateOutletBuzzer(@Body params: OperateOutletParams): Observable<HttpResult<Boolean>>

    /**
     * 关闭所有设备插座
     */
    @POST("device-manage/allCloseOutlet")
    fun allCloseOutlet(@Body params: BaseParams): Observable<HttpResult<String>>

    /**
     * 根据类型查询设备
     */
    @POST("device-manage/getDeviceListByType")
    fun getDeviceListByType(@Body params: DeviceParams): Observable<HttpResult<MutableList<DeviceResult>>>

    /**
     * 关闭所有开关面板
     */
    @POST("device-manage/allCloseSwitchPanel")
    fun allCloseSwitchPanel(@Body params: BaseParams): Observable<HttpResult<String>>

    /**
     * 操作开关面板
     */
    @POST("device-manage/operateSwitchPanel")
    fun operateSwitchPanel(@Body params: OperatePanelParams): Observable<HttpResult<Boolean>>

    /**
     * 一键关闭教室所有设备
     */
    @POST("device-manage/oneClickCloseClassRoomDev")
    fun oneClickCloseClassRoomDev(@Body params: OneKeyCloseClassroomParams): Observable<HttpResult<String>>

    /**
     * 获取摄像头播放地址
     */
    @POST("device-manage/getVideoUrl")
    fun getVideoUrl(@Body params: CommonParams): Observable<HttpResult<String>>

    /**
     * 重启班牌
     */
    @POST("device-manage/resetClassPad")
    fun resetClassPad(@Body params: CommonParams): Observable<HttpResult<Boolean>>

    /**
     * 关闭班牌
     */
    @POST("device-manage/turnOffClassPad")
    fun turnOffClassPad(@Body params: CommonParams): Observable<HttpResult<Boolean>>
}
