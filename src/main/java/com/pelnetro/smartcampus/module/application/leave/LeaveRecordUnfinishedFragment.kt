package com.pelnetro.smartcampus.module.application.leave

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
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeaveRecordUnfinishedFragment: LazyFragment() {

    /**
     * Status filter sent with every list request; this fragment only ever asks for status 1.
     */
    private val stats = 1
    private lateinit var mRvList : RecyclerView
    var leaveRecordAdapter: LeaveRecordUnfinishedAdapter? = null
    var leaveRecordList : MutableList<LeaveRecordBean> = ArrayList()
    lateinit var refreshLayout:SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private var pageNum = 1
    override fun lazyInit() {
        // Registered here and unregistered in onDestroy, so events are handled only after lazyInit
        // has run.
        // lazyInit runs again for a re-created view; the fragment stays registered once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Every resume requests the first page again; loadData sets the pageNum field back to 1.
        loadData(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Type 1 events carry a cancel request: record id and the cancel reason
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveEvent) {
        if (event.type == 1){
            cancel(event.id,event.result)
        }
    }

    private fun cancel(id:String,cancelReason:String) {
        val params = LeaveCancelParams()
        params.id = id
        params.cancelReason = cancelReason
        HttpHelper.create(LeaveApi::class.java)
            .cancel(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(context) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data)
                        ToastUtils.showShort("撤回成功！")
                    // Page 1 is reloaded whether or not the server reports success; only the toast
                    // depends on data.
                    loadData(1)
                }
            })
    }


    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.leave_record_rv)
        // A re-created view has a new list view: the next result gives it a new adapter.
        leaveRecordAdapter = null
    }
    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.leave_record_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        // pageNum is raised before the request is sent and is lowered again when that request
        // fails.
        refreshLayout.setOnLoadMoreListener { loadData(++pageNum)
        }
    }
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(requireView().findViewById(R.id.leave_record_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                // Both the retry and the empty-state clicks show the loading layout and request
                // page 1.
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

    /**
     * Page 1 replaces the list contents; any other page is appended to them.
     */
    private fun loadData(pageNum:Int) {
        if (pageNum == 1) this.pageNum = 1
        val params = LeaveRecordParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(LeaveApi::class.java)
            .getList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<ListResult<LeaveRecordBean>>(activity) {
                override fun onHandleSuccess(data: ListResult<LeaveRecordBean>) {
                    // An empty page returns here, before leaveRecordList or the adapter is
                    // touched.
                    if (data.records.size==0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    if (pageNum == 1) leaveRecordList.clear()
                    leaveRecordList.addAll(data.records)
                    // The adapter and layout manager are set up on the first non-empty result;
                    // later results change leaveRecordList in place and only notify.
                    if (leaveRecordAdapter == null) {
                        leaveRecordAdapter = LeaveRecordUnfinishedAdapter(context, leaveRecordList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = leaveRecordAdapter
                    } else {
                        leaveRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    if (pageNum > 1) this@LeaveRecordUnfinishedFragment.pageNum = pageNum - 1
                }
            })
    }

    /**
     * These three methods branch on the pageNum field, which the listeners change, loadData resets
     * for page 1 and a failed load-more steps back. For page 1 they end the refresh and
     * switch the status layout; otherwise they end load-more, and an empty later page also marks
     * that no more data remains.
     */
    fun showEmptyLayout(){
        if (pageNum==1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        }else refreshLayout.finishLoadMoreWithNoMoreData()
    }
    fun showErrorLayout(){
        if (pageNum==1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        }else refreshLayout.finishLoadMore()
    }
    fun showSuccessLayout(){
        if (pageNum==1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        }else refreshLayout.finishLoadMore()
    }
    private fun initData() {
    }
    override fun setContentView(): Int {
        return R.layout.fragment_leave_record
    }

}
