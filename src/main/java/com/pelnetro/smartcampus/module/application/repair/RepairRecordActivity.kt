/*
 * Fetches repair records from the server and shows them in a list, switching the status layout
 * between loading, empty, error and content views. init builds the status layout before the first
 * request because the response callbacks use it. Each successful non-empty response refills the
 * shared repairList in place. The adapter is created on the first such response and only notified
 * on later ones. Tapping the error or empty view repeats the same request.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.RepairApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager

class RepairRecordActivity : BaseActivity() {

    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than replaced; the
     * adapter keeps reading this same list object.
     */
    private val repairList: MutableList<RepairResult> = ArrayList()
    private var adapter: RepairRecordAdapter? = null

    lateinit var statusLayoutManager: StatusLayoutManager

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        // Must run before loadData, because the callbacks in loadData use the lateinit
        // statusLayoutManager and would throw if it were not yet built.
        initStatusLayout()
        loadData()
    }

    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(findViewById(R.id.repair_record_rv))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {

                    override fun onErrorChildClick(view: View?) {
                        // Each retry shows the loading view and then repeats the request; the
                        // result callback then switches to the empty, error or content view.
                        statusLayoutManager.showLoadingLayout()
                        loadData()
                    }

                    override fun onEmptyChildClick(view: View?) {
                        statusLayoutManager.showLoadingLayout()
                        loadData()
                    }

                    override fun onCustomerChildClick(view: View?) {}

                }
                ).build()
    }

    private fun loadData() {
        HttpHelper.create(RepairApi::class.java).getRepairRecord(BaseParams())
                .compose(BaseObservable<List<RepairResult>>())
                .subscribe(object : BaseObserver<List<RepairResult>>(this) {

                    override fun onHandleSuccess(data: List<RepairResult>) {
                        // Returning here leaves repairList untouched, so records from an earlier
                        // load stay in the list behind the empty view.
                        if (data.isEmpty()) {
                            statusLayoutManager.showEmptyLayout()
                            return
                        }
                        statusLayoutManager.showSuccessLayout()

                        repairList.clear()
                        repairList.addAll(data)

                        // On the first success the layout manager and adapter are attached; after
                        // that only a refresh is needed, since the adapter already holds
                        // repairList.
                        if (adapter == null) {
                            adapter = RepairRecordAdapter(this@RepairRecordActivity, repairList)
                            findViewById<RecyclerView>(R.id.repair_record_rv).run {
                                layoutManager = LinearLayoutManager(this@RepairRecordActivity)
                                // Qualified with the activity so that inside run it reads the
                                // activity's field, not the RecyclerView's own adapter property.
                                adapter = this@RepairRecordActivity.adapter
                            }
                        } else {
                            adapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        statusLayoutManager.showErrorLayout()
                    }
                })
    }

    override fun initContentView(): Int {
        return R.layout.activity_repair_record
    }
}
