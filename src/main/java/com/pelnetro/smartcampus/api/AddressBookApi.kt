package com.pelnetro.smartcampus.api

import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.result.AddressBookResult
import com.pelnetro.smartcampus.http.HttpResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/*************************
 * ************************
 * 功能：  通讯录接口
 * 包含：
 * DeptPhoneBookList  院系分组数据
 * 院系分组的班级数据
 * 班级通讯录
 * search 搜索
 *************************
 *************************
 */
interface AddressBookApi {
    /**
     * 功能：教职工通讯录 院系分组数据
     */
    @POST("addressBook/getDeptPhoneBookList")
    fun getDeptPhoneBookList(@Body params: BaseParams): Observable<HttpResult<List<AddressBookResult>>>
    /**
     * 功能：
     * @param 获取院系分组的班级数据
     *
     */
    @POST("addressBook/getDeptPhoneBookL2List")
    fun getDeptPhoneBookL2List(@Body params: CommonParams): Observable<HttpResult<List<AddressBookResult>>>
    /**
     * 功能：班级通讯录
     * @param  deptL2Code  二级单位编码
     * getLoginUserClass:"当前登陆人所在班级",
     * @param  deptL2Id    二级单位id
     */
    @POST("addressBook/getClassList")
    fun getClassList(@Body params: BaseParams): Observable<HttpResult<List<AddressBookResult>>>
    /**
     * 功能：  获取班级学生信息
     *
     */
    @POST("addressBook/getClassStudentList")
    fun getClassStudentList(@Body params: CommonParams): Observable<HttpResult<List<AddressBookResult>>>
    /**
     * 功能：通讯录搜索  - 老师和部门通用
     * @param deptName 部门
     * @param isSearchStaff  是否搜索教职工（1 搜索 0  不搜索） 默认是0
     * @param isSearchStudent  是否搜索学生  （1 搜索，0 不搜索） 默认是0
     * classIds  返回的班级id以,分割  例如：classIds= 1,2,3,4
     * @param deptIds 返回的部门id 以,分割  例如：deptIds= 1,2,3,4
     * keyword 关键字
     */
    @POST("addressBook/search")
    fun search(@Body params: PageParams): Observable<HttpResult<List<AddressBookResult>>>
}
