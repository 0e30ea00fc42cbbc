/*
 * Shows the draft leave records as a paged list with pull-to-refresh and load-more, requesting
 * LeaveApi.getList with a fixed status of 4. Results flow into leaveRecordList, which backs the
 * adapter. The show*Layout methods then close the refresh or load-more animation and switch the
 * status layout according to the pageNum field. Rows talk back through EventBus LeaveEvent: type 2
 * confirms and deletes, type 3 opens the apply screen with the draft JSON, and type 4 reloads.
 * Loads rely on refreshLayout, statusLayoutManager and mRvList, which initView sets during
 * lazyInit.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.params.LeaveCancelParams
import com.pelnetro.smartcampus.entity.params.LeaveRecordParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.lxj.xpopup.XPopup
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 草稿箱
 */
class LeaveRecordDraftFragment : LazyFragment() {
    override fun lazyInit() {
        // lazyInit runs again for a re-created view; the fragment stays registered once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * Unregistering happens only on destroy, so the fragment keeps receiving events while it is
     * off screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every resume reloads page 1, so a draft edited or submitted in the apply screen shows its
     * new state on return.
     */
    override fun onResume() {
        super.onResume()
        loadData(1)
    }


    /**
     * Delivered on the main thread, because the handlers show a dialog and start an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveEvent) {
        when (event.type) {
            2 -> {
                // The delete request is sent only after the user confirms the dialog.
                XPopup.Builder(context)
                    .asConfirm("", "确定要删除吗？") {
                        delete(event.id)
                    }
                    .show()
            }
            3 -> {
                val bundle = Bundle()
                bundle.putString(Constants.LeaveData, event.result)
                jumpToActivity(LeaveApplyActivity::class.java, bundle)
            }
            4 -> {
                loadData(1)
            }

        }
    }

    /**
     * After the call, the list is reloaded from page 1 whether the server answers true or false.
     * Only true shows the success toast.
     */
    private fun delete(id: String) {
        val params = LeaveCancelParams()
        params.id = id
        HttpHelper.create(LeaveApi::class.java).delete(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(context) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        ToastUtils.showShort("删除成功！")
                    }
                    loadData(1)
                }
            })
    }


    override fun setContentView(): Int {
        return R.layout.fragment_leave_record
    }

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private lateinit var mRvList: RecyclerView
    private var pageNum = 1

    /**
     * Fixed status filter sent with every list request from this fragment.
     */
    private val stats = 4

    /**
     * Stays null until the first non-empty result arrives. It is then created once and reused for
     * later pages.
     */
    var leaveRecordAdapter: LeaveRecordDraftAdapter? = null

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList =
            contentView!!.findViewById<RecyclerView>(R.id.leave_record_rv)
        // A re-created view has a new list view: the next result gives it a new adapter.
        leaveRecordAdapter = null
    }

    private fun initRefresh() {
        refreshLayout =
            contentView!!.findViewById(R.id.leave_record_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts paging at 1.
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more advances the field before requesting. A failed request steps it back in
            // onHandleError.
            pageNum++
            loadData(pageNum)
        }
    }


    private fun initStatusLayout() {

        // The status layout wraps the refresh layout, so the empty and error views replace the
        // list. Both retry clicks show loading and request page 1.
        statusLayoutManager =
            StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.leave_record_srl_refresh))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                    override fun onErrorChildClick(view: View) {
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }

                    override fun onEmptyChildClick(view: View) {
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }

                    override fun onCustomerChildClick(view: View) {

                    }

                }).build()
    }

    private fun initData() {

    }

    /**
     * The parameter pageNum shadows the field. The success branch uses the requested page, while
     * the show*Layout methods read the field: a page-1 load resets the field to 1, and a failed
     * later page steps it back.
     */
    private fun loadData(pageNum: Int) {
        if (pageNum == 1) this.pageNum = 1
        val params = LeaveRecordParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(LeaveApi::class.java).getList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<LeaveRecordBean>>(activity) {
                override fun onHandleSuccess(data: ListResult<LeaveRecordBean>) {
                    // An empty result goes through showEmptyLayout. On page 1 it shows the empty
                    // view, and on a later page it ends load-more with no more data.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // Page 1 replaces the list, while later pages append to it. For example, 10
                    // rows plus a second page of 10 gives 20.
                    if (pageNum == 1) {
                        leaveRecordList.clear()
                    }
                    leaveRecordList.addAll(data.records)
                    // The first non-empty result attaches a layout manager and the adapter. Later
                    // results only call notifyDataSetChanged on that adapter.
                    if (leaveRecordAdapter == null) {
                        leaveRecordAdapter =
                            LeaveRecordDraftAdapter(context, leaveRecordList)
                        mRvList.layoutManager =
                            LinearLayoutManager(context)
                        mRvList.adapter = leaveRecordAdapter
                    } else {
                        leaveRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    // For example, if load-more moved the field to 3 and the request fails, the
                    // field drops to 2. The next load-more then asks for page 3 again.
                    if (pageNum > 1) this@LeaveRecordDraftFragment.pageNum = pageNum - 1
                }
            })
    }

    /**
     * Passed to the adapter when it is created. It is cleared and appended in place, never
     * reassigned.
     */
    var leaveRecordList = mutableListOf<LeaveRecordBean>()


    /**
     * Page 1 ends the refresh and shows the empty view. A later page ends load-more and blocks
     * further load-more.
     */
    fun showEmptyLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }

    }

    /**
     * A page 1 error replaces the list with the error view. A later-page error only stops the
     * load-more animation and keeps the rows already shown.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            refreshLayout.finishLoadMore()
        }

    }


    /**
     * A page 1 success closes the refresh and reveals the list. Later pages only close the
     * load-more animation.
     */
    fun showSuccessLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }

    }
}
