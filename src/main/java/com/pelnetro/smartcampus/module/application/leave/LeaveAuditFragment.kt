package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.params.LeaveRecordParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 请假审核
 */
class LeaveAuditFragment : LazyFragment() {
    private lateinit var mRvList: RecyclerView
    private var pageNum = 1
    lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Sent as the status filter of every list request; paging only changes pageNum.
     */
    private val stats = 999
    private var leaveRecordAdapter: LeaveAuditAdapter? = null
    /**
     * Filled in place with clear and addAll. The adapter is built once from this same instance,
     * and later loads only call notifyDataSetChanged.
     */
    var leaveRecordList = mutableListOf<LeaveRecordBean>()
    lateinit var statusLayoutManager: StatusLayoutManager
    override fun lazyInit() {
        // Registered here and unregistered in onDestroy, so onEvent only receives events after
        // lazy initialisation has run.
        // lazyInit runs again for a re-created view; the fragment stays registered once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    private fun initData() {
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.leave_record_rv)
        // A re-created view has a new list view: the next result gives it a new adapter.
        leaveRecordAdapter = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 on every resume; loadData sets the field pageNum back to 1 with it.
        loadData(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun setContentView(): Int {
        return R.layout.fragment_leave_record
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveEvent) {
        //查看审核详情
        if (event.type == 7) {
            val bundle = Bundle()
            bundle.putString(Constants.LeaveData, event.result)
            // "1" makes LeaveDetailActivity hide its pass and reject buttons.
            bundle.putString(Constants.LeaveAudit, "1")
            jumpToActivity(LeaveDetailActivity::class.java, bundle)
        }
    }

    /**
     * 初始化刷新
     */
    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.leave_record_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener { it ->
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; a failed load-more steps it back, and every page-1
            // load resets it to 1.
            pageNum++
            loadData(pageNum)
        }
    }

    /**
     * 初始化StatusLayout
     */
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.leave_record_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout() //显示加载页面
                    // Retries page 1; loadData resets the field pageNum with it.
                    loadData(1)
                }

                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout() //显示加载页面
                    loadData(1)
                }

                override fun onCustomerChildClick(view: View?) {}
            })
            .build()
    }

    private fun loadData(pageNum: Int) {
        // A page-1 load (resume, retry) starts paging over, so the field follows it.
        if (pageNum == 1) this.pageNum = 1
        val params = LeaveRecordParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(LeaveApi::class.java).getListForManage(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<LeaveRecordBean>>(activity) {
                override fun onHandleSuccess(data: ListResult<LeaveRecordBean>) {
                    run {
                        // An empty page returns before the list is touched. On page 1 the empty
                        // layout covers any old items; on later pages load-more is marked as
                        // having no more data.
                        if (data.records.size == 0) {
                            showEmptyLayout()
                            return
                        }
                        showSuccessLayout()
                        // Clearing follows the page passed in, not the field pageNum.
                        if (pageNum == 1) {
                            leaveRecordList.clear()
                        }
                        leaveRecordList.addAll(data.records)
                        //设置适配器
                        if (leaveRecordAdapter == null) {
                            // Created on the first non-empty result, together with the layout
                            // manager, so both are set only once.
                            leaveRecordAdapter =
                                LeaveAuditAdapter(context, leaveRecordList)
                            mRvList.setLayoutManager(
                                LinearLayoutManager(
                                    context
                                )
                            )
                            mRvList.setAdapter(leaveRecordAdapter)
                        } else {
                            leaveRecordAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // On a later page only the load-more spinner stops; items already shown stay
                    // visible, and the field steps back so the next load-more asks for it again.
                    showErrorLayout()
                    if (pageNum > 1) this@LeaveAuditFragment.pageNum = pageNum - 1
                }
            })
    }

    /**
     * 显示空布局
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
     * 显示错误布局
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
     * 显示成功内容布局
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
