package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.BookingParams
import com.pelnetro.smartcampus.entity.params.CheckTimeValidParams
import com.pelnetro.smartcampus.entity.params.ClassroomAuditParams
import com.pelnetro.smartcampus.entity.params.ClassroomBookParams
import com.pelnetro.smartcampus.entity.params.GetClassroomListParams
import com.pelnetro.smartcampus.entity.params.GetFloorListParams
import com.pelnetro.smartcampus.entity.result.CheckTimeValidResult
import com.pelnetro.smartcampus.entity.result.ClassroomBookResult
import com.pelnetro.smartcampus.entity.result.GetBuildingListResult
import com.pelnetro.smartcampus.entity.result.GetClassroomListResult
import com.pelnetro.smartcampus.entity.result.GetFloorListResult
import com.pelnetro.smartcampus.entity.result.GetPersonListResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ************************
 * 功能： 教室预约相关接口
 *
 *************************
 * classroom-booking/getBuildingList 实验室列表
 * classroom-booking/getClassroomList 教室列表
 * classroom-booking/checkTimeValid 检查时间是否有效
 * classroom-booking/booking 教室预约
 * classroom-booking/audit 教室预约审核
 * classroom-booking/getFloorList 楼层列表
 * classroom-booking/getPersonList 授课征程列表
 * classroom-booking/getList 教室预约数据
 * classroom-booking/getListForManage 审核预约数据
 *
 *************************
 */
interface ClassroomBookApi {

    /**
     * 功能：实验室列表
     *@param{"pageNo":1,"pageSize":100}
     * id 楼栋id
     * buildingNumber 楼栋信息
     * buildingName   楼栋名称
     * buildingAddress 楼栋地址
     */
    @POST("classroom-booking/getBuildingList")
    fun getBuildingList(@Body params: BaseParams): Observable<HttpResult<List<GetBuildingListResult>>>

    /**

     * 功能：教室列表
     * buildingNumber   楼栋编码
     * floorId 楼层 号
     * @param{"pageNo":1,"pageSize":100,"buildingNumber":"永顺","floorId":322}
     *
     *   "classId":"教室编码",
     *   "className":"教室名称",
     *   "floorId":"楼层id",
     *   "isFree":"是否空闲", （0 空闲 1 不空闲）
     */
    @POST("classroom-booking/getClassroomList")
    fun getClassroomList(@Body params: GetClassroomListParams): Observable<HttpResult<List<GetClassroomListResult>>>

    /**
     * 功能 ： 检查时间是否有效
     *{"pageNo":1,"pageSize":10,"beginTime":"2020-05-04 19:00","endTime":"2020-05-04 20:00","areaId":"17","floorId":"322"}
     */
    @POST("classroom-booking/checkTimeValid")
    fun checkTimeValid(@Body params: CheckTimeValidParams): Observable<HttpResult<List<CheckTimeValidResult>>>


    /**
     * 功能：预约 保存的时间格式应该为  yyyy-MM-dd HH:mm
     * @param     {"pageNo":1,"pageSize":10,"beginTime":"2020-05-04 19:00","endTime":"2020-05-04 20:00","areaId":"17","floorId":"322"}
     */
    @POST("classroom-booking/booking")
    fun booking(@Body params: BookingParams): Observable<HttpResult<Boolean>>

    /**
     * 功能： 审核
     * {"id":1, "status":1}
     * id
     * status    1：已预约 2  已完成 3 取消预约 4 申请取消预约
     */
    @POST("classroom-booking/audit")
    fun audit(@Body params: ClassroomAuditParams): Observable<HttpResult<Boolean>>


    /**
     * 功能： 楼层列表
     */
    @POST("classroom-booking/getFloorList")
    fun getFloorList(@Body params: GetFloorListParams): Observable<HttpResult<List<GetFloorListResult>>>


    /**
     * 功能： 授课征程列表
     * classId     floorId
     * 教室id    楼层id
     */
    @POST("classroom-booking/getPersonList")
    fun getPersonList(@Body params: BaseParams): Observable<HttpResult<List<GetPersonListResult>>>


    /**
     * 功能： 教室预约列表
     * status  预约状态  0 待审核 1已审核  2 已驳回  3 已取消
     */
    @POST("classroom-booking/getList")
    fun getList(@Body params: ClassroomBookParams): Observable<HttpResult<ListResult<ClassroomBookResult>>>

    /**
     * 功能： 审核预约列表
     * {"pageNo":1,"pageSize":20,"status":0}
     * status  预约状态  0 待审核 1已审核  2 已驳回  3 已取消
     */
    @POST("classroom-booking/getListForManage")
    fun getListForManage(@Body params: ClassroomBookParams): Observable<HttpResult<ListResult<ClassroomBookResult>>>


}
