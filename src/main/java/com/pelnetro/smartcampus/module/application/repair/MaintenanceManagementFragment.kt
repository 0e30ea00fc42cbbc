package com.pelnetro.smartcampus.module.application.repair

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.RepairApi
import com.pelnetro.smartcampus.base.ListBaseFragment
import com.pelnetro.smartcampus.entity.event.MaintenanceEvent
import com.pelnetro.smartcampus.entity.params.RepairParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One status tab of repair items. The tab comes from the KEY_POSITION argument, and the rows
 * accumulate in repairList across pages.
 */
class MaintenanceManagementFragment : ListBaseFragment() {

    var adapter: MaintenanceManagementAdapter? = null

    val repairList = mutableListOf<RepairResult>()

    /**
     * 懒加载
     */
    override fun lazyInit() {
        super.lazyInit()
        // Registration for MaintenanceEvent happens here, on lazy init, once: lazyInit runs again for
        // a re-created view. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // A re-created view has a new list view: the next result gives it a new adapter.
        adapter = null
    }

    override fun loadData(pageNum: Int) {

        val params = RepairParams().apply {
            this.pageNum=pageNum
            // Status is the tab position plus one, so position 0 queries status 1. KEY_POSITION
            // must be present, or the !! throws.
            this.status = arguments!!.getInt("KEY_POSITION") + 1
        }

        HttpHelper
            .create(RepairApi::class.java)
            .getRepairList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<RepairResult>>(context) {
                override fun onHandleSuccess(data: ListResult<RepairResult>) {

                    // An empty page switches to the empty layout and returns before repairList or
                    // the adapter are touched.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // Page 1 replaces the current rows. Later pages append to them.
                    if (pageNum == 1) {
                        repairList.clear()
                    }
                    repairList.addAll(data.records)
                    // The adapter is built once over repairList itself. Later loads only change
                    // that list and notify.
                    if (adapter == null) {
                        adapter = MaintenanceManagementAdapter(requireActivity(), repairList)
                        requireView().findViewById<RecyclerView>(R.id.list_rv).layoutManager =
                            LinearLayoutManager(requireActivity())
                        requireView().findViewById<RecyclerView>(R.id.list_rv).adapter = adapter
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }

                }

                override fun onHandleError(code: Int, message: String) {

                    showErrorLayout()

                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MaintenanceEvent) {

        // Type 0 accepts a repair. Type 1 completes it with a result. Any other type is ignored.
        // Accepting is offered on the pending tab (position 0) and completing on the in-progress tab
        // (position 1): only that tab sends the request, once, whatever other tabs are registered.
        if (arguments!!.getInt("KEY_POSITION") != event.type) return
        when (event.type) {

            0 -> acceptRepair(event.id)
            1 -> completeRepair(event.id, event.result)

        }
    }

    /**
     * 完成维修 --- 受理
     * @param id 事项Id
     *
     */
    private fun acceptRepair(id: String) {

        val params = RepairParams().apply {

            this.id = id

        }
        HttpHelper
            .create(RepairApi::class.java)
            .dealRepair(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(context) {
                override fun onHandleSuccess(data: Boolean) {

                    ToastUtils.showShort("受理报修")
                    // Reloads from page 1 so the list shows the item's new status.
                    loadData(1)

                }
            })

    }

    /**
     * 完成维修 --- 完成
     * @param id 事项Id
     * @param result 维修结果
     */
    private fun completeRepair(id: String, result: String) {

        val params = RepairParams().apply {

            this.id = id
            this.result = result

        }

        HttpHelper
            .create(RepairApi::class.java)
            .completeRepair(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(context) {
                override fun onHandleSuccess(data: Boolean) {

                    ToastUtils.showShort("完成报修")
                    loadData(1)

                }
            })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in lazyInit.
        EventBus.getDefault().unregister(this)
    }
}
