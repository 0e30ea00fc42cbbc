/*
 * Shows a paged list of entry and exit records for one vehicle, which is read as JSON from the
 * fragment arguments. initView parses that vehicle, then sets up a pull-to-refresh layout and a
 * status layout. Refresh resets the shared pageNum field to 1, and load-more increments it before
 * calling loadData. loadData picks the electric-bike or car endpoint by vehicle type, and each
 * response fills that type's list, creating its adapter on the first non-empty page. The
 * show*Layout helpers end the gesture and switch status views according to the pageNum field, so
 * that field must hold the requested page when a response arrives.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.BikeApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.enum_.CarType
import com.pelnetro.smartcampus.entity.params.AccessRecordParams
import com.pelnetro.smartcampus.entity.result.AccessRecordBean
import com.pelnetro.smartcampus.entity.result.CarAccessRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.util.ArrayList

class VehicleRecordFragment : LazyFragment() {


    /**
     * Vehicle type, compared against CarType ordinals in loadData to choose the endpoint.
     */
    private var type: Int = 0
    private lateinit var myEbikeBean: MyEbikeListResult
    var vehicleCarRecordAdapter:VehicleCarRecordAdapter?=null
    var vehicleRecordAdapter: VehicleRecordAdapter? = null
    /**
     * Page index starting at 1: refresh sets it to 1, load-more increments it, and a failed later
     * page rolls it back by one.
     */
    private var pageNum = 1
    /**
     * These lists are handed to the adapters by reference, so the callbacks change them in place
     * and then notify the adapter.
     */
    var vehicleRecordList: MutableList<AccessRecordBean> = ArrayList()
    var vehicleCarRecordList: MutableList<CarAccessRecordBean> = ArrayList()

    private lateinit var mRvList: RecyclerView

    override fun setContentView(): Int {
        return R.layout.fragment_vehicle_record
    }

    override fun lazyInit() {
        initView()
    }

    private fun initView() {
        // The arguments must exist and hold the vehicle JSON under this key; the !! throws if
        // there are no arguments.
        myEbikeBean = GsonUtils.fromJson(
            arguments!!.getString(Constants.MY_EBIKE_BEAN),
            object : TypeToken<MyEbikeListResult>() {
            }.type
        )
        LogUtils.i("VehicleRecordFragment:$myEbikeBean")
        type = myEbikeBean.type
        mRvList = contentView!!.findViewById(R.id.vehicle_record_rv)
        initRefresh()
        initStatusLayout()
    }

    lateinit var refreshLayout: SmartRefreshLayout
    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.list_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // For example, after page 2 has loaded, pulling up sets the field to 3 and requests
            // page 3.
            pageNum++
            loadData(pageNum)
        }
    }

    private fun loadAccessData(pageNum: Int) {
        val params = AccessRecordParams()
        params.setPageNum(pageNum)
        params.plateNo = myEbikeBean.plateNo
        // Electric-bike records are queried by both plate and tag number, while the car query
        // below sends only the plate.
        params.tagNo = myEbikeBean.tagNo
        HttpHelper.create(BikeApi::class.java).getAccessRecordList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<AccessRecordBean>>(context) {
                override fun onHandleSuccess(data: ListResult<AccessRecordBean>) {
                    // An empty response returns before the list is touched, so rows already shown
                    // stay in place; on a later page this marks the end of the data.
                    if (data.getRecords().size == 0) {
                        showEmptyLayout()
                        return
                    } else {
                        showSuccessLayout()
                    }
                    // Page 1 replaces the list contents, and later pages append to them.
                    if (pageNum == 1) {
                        vehicleRecordList.clear()
                    }
                    vehicleRecordList.addAll(data.getRecords())
                    // The adapter is built once around the shared list, and each later page only
                    // needs a notify.
                    if (vehicleRecordAdapter == null) {
                        vehicleRecordAdapter =
                            VehicleRecordAdapter(context, vehicleRecordList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = vehicleRecordAdapter
                    } else {
                        vehicleRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    // The parameter shadows the field, so the field is reached through this@. For
                    // example, if page 3 fails, showErrorLayout sees 3 and ends load-more, then
                    // the field drops to 2, so the next pull-up asks for page 3 again.
                    if (pageNum > 1) this@VehicleRecordFragment.pageNum = pageNum - 1
                }
            })
    }
    private fun loadCarAccessData(pageNum: Int) {
        val params = AccessRecordParams()
        params.setPageNum(pageNum)
        params.plateNo = myEbikeBean.plateNo
        HttpHelper.create(BikeApi::class.java).getCarAccessRecordList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<CarAccessRecordBean>>(context) {
                override fun onHandleSuccess(data: ListResult<CarAccessRecordBean>) {
                    if (data.getRecords().size == 0) {
                        showEmptyLayout()
                        return
                    } else {
                        showSuccessLayout()
                    }
                    if (pageNum == 1) {
                        vehicleCarRecordList.clear()
                    }
                    vehicleCarRecordList.addAll(data.getRecords())
                    if (vehicleCarRecordAdapter == null) {
                        vehicleCarRecordAdapter =
                            VehicleCarRecordAdapter(context, vehicleCarRecordList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = vehicleCarRecordAdapter
                    } else {
                        vehicleCarRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    if (pageNum > 1) this@VehicleRecordFragment.pageNum = pageNum - 1
                }
            })
    }

    /**
     * 根据车辆类型加载出入记录
     */
    private fun loadData(pageNum: Int) {
        // A type that matches neither ordinal loads nothing.
        if (type == CarType.EBike.ordinal) {
            loadAccessData(pageNum)
        } else if (type == CarType.Car.ordinal) {
            loadCarAccessData(pageNum)
        }
    }

    lateinit var statusLayoutManager: StatusLayoutManager
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(
            view!!.findViewById(R.id.list_srl_refresh)
        )
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onCustomerChildClick(view: View) {}
                // Retry switches to the loading view and requests page 1 again.
                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onEmptyChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }
            })
            .build()
    }

    fun showEmptyLayout() {
        // pageNum 1 means a refresh, so the whole list area shows the empty status; a later page
        // ends load-more with no more data, which stops further pull-up loading.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    fun showErrorLayout() {
        // A first-page failure replaces the list with the error status, which offers retry, while
        // a later-page failure only ends load-more and keeps the rows already shown.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    fun showSuccessLayout() {
        // After a refresh the status layout returns to the content view; after load-more only the
        // footer gesture is finished.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
