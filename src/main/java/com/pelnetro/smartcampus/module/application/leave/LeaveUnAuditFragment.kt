/*
 * Shows a manager's paged list of leave requests queried with status 1, with pull-to-refresh and
 * load-more, and handles LeaveEvent posts by rejecting a request or opening its detail screen.
 * Results from loadData go into leaveRecordList, and the adapter holds that same list object, so
 * later pages only append and notify. The pageNum field is shared state: the refresh listeners,
 * loadData and the three show*Layout helpers all read or change it. The views set in initView must
 * exist before any load result arrives, because every callback touches them.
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
import com.pelnetro.smartcampus.entity.params.LeaveRecordParams
import com.pelnetro.smartcampus.entity.params.LeaveRejectParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaveUnAuditFragment : LazyFragment() {
    override fun lazyInit() {
        // Registration happens in lazyInit and removal in onDestroy, so events arrive only after
        // the lazy setup has run.
        // lazyInit runs again for a re-created view; the fragment stays registered once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    /**
     * Every resume reloads page 1, and loadData(1) also resets pageNum to 1.
     */
    override fun onResume() {
        super.onResume()
        loadData(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it can start an activity or a request
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveEvent) {
        // Event types other than 5 and 6 fall through and are ignored.
        when (event.type) {
            // reject the leave request
            5 -> {
                reject(event.id, event.result)
            }
            // open the leave detail
            6 -> {
                val bundle = Bundle()
                // The detail screen gets event.result unchanged as its leave data string.
                bundle.putString(Constants.LeaveData, event.result)
                bundle.putString(Constants.LeaveAudit, "0")
                jumpToActivity(
                    LeaveDetailActivity::class.java,
                    bundle
                )
            }
        }
    }

    /**
     * Sends an audit with success set to false and the event's text as the reject reason.
     */
    private fun reject(id: String, result: String) {
        val rejectParams = LeaveRejectParams()
        rejectParams.id = id
        rejectParams.rejectReason = result
        rejectParams.success = false
        HttpHelper.create(LeaveApi::class.java)
            .audit(rejectParams)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(context) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        ToastUtils.showShort("驳回成功！")
                    }
                    // Page 1 reloads on every successful response, even when data is false; only
                    // true shows the toast.
                    loadData(1)
                }
            })
    }

    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    lateinit var statusLayoutManager: StatusLayoutManager
    var leaveRecordAdapter: LeaveUnAuditAdapter? = null

    private fun initView() {
        initRefresh()

        initStatusLayout()

        mRvList = contentView!!.findViewById(R.id.leave_record_rv)
        // A re-created view has a new list view: the next result gives it a new adapter.
        leaveRecordAdapter = null
    }

    /**
     * This is the page last requested, not the page last loaded; load-more raises it before the
     * request is sent.
     */
    private var pageNum = 1

    /**
     * Every list query sends this fixed status value.
     */
    private val stats = 1

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.leave_record_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        // For example, with pageNum at 2, load-more sets it to 3 and requests page 3.
        refreshLayout.setOnLoadMoreListener {
            pageNum++
            loadData(pageNum)
        }
    }

    private fun initStatusLayout() {
        // The status layout wraps the same refresh layout that initRefresh found.
        statusLayoutManager = StatusLayoutManager.Builder(
            view!!.findViewById<SmartRefreshLayout>(R.id.leave_record_srl_refresh)
        )
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                // The error and empty views both show the loading view and reload from page 1.
                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onCustomerChildClick(view: View?) {

                }
            })
            .build()
    }

    var leaveRecordList = mutableListOf<LeaveRecordBean>()
    /**
     * The pageNum parameter shadows the field. The show*Layout helpers read the field, so a page-1
     * load resets it to 1 here, and a failed load-more steps it back.
     */
    private fun loadData(pageNum: Int) {
        if (pageNum == 1) this.pageNum = 1

        val params = LeaveRecordParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(LeaveApi::class.java).getListForManage(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<LeaveRecordBean>>(activity) {
                override fun onHandleSuccess(data: ListResult<LeaveRecordBean>) {
                    // An empty page leaves leaveRecordList unchanged. On page 1 it shows the empty
                    // view; on a later page it ends load-more with no more data.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // A page-1 result replaces the list. A later page appends, so after pages 1
                    // and 2 with 10 records each, the list holds 20.
                    if (pageNum == 1) {
                        leaveRecordList.clear()
                    }
                    leaveRecordList.addAll(data.records)
                    // The adapter is built only once per view and keeps a reference to
                    // leaveRecordList, so later results only need notifyDataSetChanged.
                    if (leaveRecordAdapter == null) {
                        leaveRecordAdapter =LeaveUnAuditAdapter(context, leaveRecordList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = leaveRecordAdapter
                    } else {
                        leaveRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    // For example, a failed request for page 3 sets the field back to 2, so the
                    // next load-more asks for page 3 again.
                    if (pageNum > 1) this@LeaveUnAuditFragment.pageNum = pageNum - 1
                }
            })

    }

    /**
     * On page 1 this also swaps the whole status view; on later pages it only ends the load-more
     * footer.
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
     * On a later page only the load-more spinner stops, and items already loaded stay visible.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    fun showSuccessLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    private fun initData() {

    }

    /**
     * LazyFragment inflates this layout; it must contain the refresh layout and list ids used
     * above.
     */
    override fun setContentView(): Int {
        return R.layout.fragment_leave_record
    }

}
