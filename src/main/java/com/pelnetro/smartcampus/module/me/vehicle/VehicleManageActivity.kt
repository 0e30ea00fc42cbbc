/*
 * Lists the user's vehicles page by page. loadData requests one page through BikeApi and appends
 * the results to a single list that backs the adapter. The adapter, layout manager and click
 * listener are set up on the first non-empty response; later pages only notify the adapter.
 * Tapping a row serializes that vehicle to JSON and opens VehicleDetailActivity with it.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.BikeApi
import com.pelnetro.smartcampus.base.ListBaseActivity
import com.pelnetro.smartcampus.entity.params.NewParams
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.base.CommonAdapter

/**
 * 车辆管理
 */
class VehicleManageActivity : ListBaseActivity(){
    var myEbikeAdapter: VehicleManageAdapter?=null
    /**
     * New pages are added here before the adapter is notified, and row clicks read their vehicle
     * from here by position.
     */
    val myEbikeList = mutableListOf<MyEbikeListResult>()
    override fun title(): String {
        return "车辆管理"
    }

    override fun loadData(pageNum: Int) {
        val params = NewParams()
        params.pageNum = pageNum
        HttpHelper.create(BikeApi::class.java)
                .getMyEbikeList(params)
                .compose(BaseObservable())
                .subscribe(
                        object : BaseObserver<List<MyEbikeListResult>>(this@VehicleManageActivity) {
                            override fun onHandleSuccess(data: List<MyEbikeListResult>) {
                                // Any empty page, including a later one, switches to the empty
                                // layout, even when earlier pages are already in the list.
                                if (data.isEmpty()) {
                                    showEmptyLayout()
                                } else {
                                    showSuccessLayout()

                                    // Page 1 is a fresh load, so old entries are dropped; other
                                    // pages append, e.g. page 2's items follow those of page 1.
                                    if (pageNum == 1) {
                                        myEbikeList.clear()
                                    }
                                    myEbikeList.addAll(data)
                                    // Built only once, so the RecyclerView setup and the click
                                    // listener are not repeated for each page.
                                    if (myEbikeAdapter == null) {
                                        myEbikeAdapter = VehicleManageAdapter(this@VehicleManageActivity, myEbikeList)
                                        findViewById<RecyclerView>(R.id.list_rv).layoutManager = LinearLayoutManager(this@VehicleManageActivity)
                                        findViewById<RecyclerView>(R.id.list_rv).adapter = myEbikeAdapter
                                        myEbikeAdapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener{
                                                override fun onItemClick(itemView: View?, position: Int) {
                                                    jumpToActivity(VehicleDetailActivity::class.java,Bundle().apply {
                                                        // Sends the tapped vehicle as JSON under
                                                        // MY_EBIKE_BEAN, the key and form
                                                        // VehicleDetailActivity reads back.
                                                        putString(Constants.MY_EBIKE_BEAN,GsonUtils.toJson(myEbikeList[position]))
                                                    })
                                                }
                                        })
                                    } else {
                                        myEbikeAdapter!!.notifyDataSetChanged()
                                    }
                                }
                            }

                            override fun onHandleError(code: Int, message: String) {
                                // Every error code and message leads to the error layout; entries
                                // already in myEbikeList are left as they are.
                                showErrorLayout()
                            }
                        })
    }

}
