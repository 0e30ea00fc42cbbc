/*
 * Lists the doors returned by the device API, with a status layout showing loading, empty, error
 * or the list. init sets the title bar, builds the status layout and then loads, in that order
 * because the load callbacks use statusLayoutManager. The door data lives in doorList, which is
 * given to the adapter once. Later loads refill that same list and notify the existing adapter
 * instead of building a new one.
 */
package com.pelnetro.smartcampus.module.application

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.DeviceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.DoorResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.adapter.OpenDoorAdapter
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager

class OpenDoorActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initStatusLayout()
        loadData()
    }
    private var adapter : OpenDoorAdapter? = null
    /**
     * This list is passed to the adapter once and afterwards only cleared and refilled in place.
     * notifyDataSetChanged is the only update the adapter receives after that.
     */
    private val doorList = mutableListOf<DoorResult>()
    lateinit var statusLayoutManager : StatusLayoutManager
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(findViewById<RelativeLayout>(R.id.open_door_rl))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                // A retry shows loading here because loadData does not switch the layout itself.
                override fun onErrorChildClick(v: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData()
                }

                override fun onEmptyChildClick(v: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData()
                }

                override fun onCustomerChildClick(view: View?) {
                }

            }).build()
    }

    private fun loadData() {
        val params = BaseParams()
        HttpHelper.create(DeviceApi::class.java)
            .getDoorList(params)
            .compose(BaseObservable<List<DoorResult>>())
            .subscribe(object : BaseObserver<List<DoorResult>>(this) {
                override fun onHandleSuccess(data: List<DoorResult>) {
                    // An empty result returns before doorList is touched, so rows from an earlier
                    // load stay in doorList behind the empty layout.
                    if (data.isEmpty()) {
                        statusLayoutManager.showEmptyLayout()
                        return
                    }
                    statusLayoutManager.showSuccessLayout()
                    doorList.clear()
                    doorList.addAll(data)
                    // The first successful load creates the adapter and attaches it with a
                    // vertical layout manager. Later loads reuse it and only call
                    // notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = OpenDoorAdapter(this@OpenDoorActivity, doorList)
                        findViewById<RecyclerView>(R.id.open_door_rv).layoutManager =
                            LinearLayoutManager(this@OpenDoorActivity)
                        findViewById<RecyclerView>(R.id.open_door_rv).adapter = adapter
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // Any failure, whatever its code or message, only switches to the error
                    // layout, and tapping that layout retries the load.
                    statusLayoutManager.showErrorLayout()
                }

            })
    }

    override fun initContentView(): Int {
        return R.layout.activity_open_door
    }
}
