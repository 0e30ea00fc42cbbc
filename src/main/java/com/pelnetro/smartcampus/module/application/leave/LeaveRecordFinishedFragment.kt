/*
 * Shows the finished leave records as a paged list with pull-to-refresh and load-more. Each load
 * builds LeaveRecordParams with the page number and a fixed status, sends it through LeaveApi, and
 * the ProgressObserver callbacks either append the records or show an error. The pageNum field is
 * shared between the refresh listeners, loadData and the three show methods, and those methods
 * read it to choose between finishing a refresh, which also switches the status layout, and
 * finishing a load-more. A page 1 result replaces the list, and any later page is appended to it.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.LeaveRecordParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Finished leave records, paged with pull-to-refresh and load-more; pageNum is the page last
 * requested (a page-1 load resets it, a failed load-more steps it back).
 */
class LeaveRecordFinishedFragment: LazyFragment() {

    private lateinit var mRvList: RecyclerView
    var leaveRecordAdapter: LeaveRecordFinishedAdapter? = null
    private var pageNum = 1
    /**
     * Sent as the status filter on every request.
     */
    private val stats = 999
    var leaveRecordList: MutableList<LeaveRecordBean> = mutableListOf()
    lateinit var statusLayoutManager: StatusLayoutManager
    lateinit var refreshLayout: SmartRefreshLayout

    override fun setContentView(): Int {
        return R.layout.fragment_leave_record
    }

    /**
     * initRefresh must run before anything reads refreshLayout, and the first result builds the
     * adapter because initView clears it.
     */
    override fun lazyInit() {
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

    /**
     * Reloads page 1 on each resume; loadData resets pageNum to 1 with it.
     */
    override fun onResume() {
        super.onResume()
        loadData(1)
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.leave_record_srl_refresh)
        // The automatic refresh fires the refresh listener, which loads page 1, in addition to the
        // page 1 load that onResume makes.
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                pageNum = 1
                loadData(pageNum)
            }
        })

        refreshLayout.setOnLoadMoreListener(object: OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Advances before the request; a failed load-more steps it back.
                pageNum ++
                loadData(pageNum)
            }
        })
    }

    /**
     * The status layout wraps the same refresh layout that initRefresh looks up, so the empty,
     * error and success states replace the whole list area.
     */
    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.leave_record_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                // Retries from page 1; loadData resets the pageNum field with it.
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

    private fun loadData(pageNum: Int) {
        // The show methods read the field and not the parameter, so a page 1 load must reset the
        // field first. For example, after load-more has reached page 3, a resume calls
        // loadData(1). Without this reset, the result would finish a load-more instead of a
        // refresh and would leave the status layout unchanged.
        if (pageNum == 1) this.pageNum = 1
        val params = LeaveRecordParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(LeaveApi::class.java).getList(params)
            .compose(BaseObservable())
            .subscribe(object: ProgressObserver<ListResult<LeaveRecordBean>>(activity) {

                override fun onHandleSuccess(data: ListResult<LeaveRecordBean>) {
                    // An empty page means there is no data when it is page 1 and that the last
                    // page has passed otherwise. In both cases the stored list and the adapter are
                    // left untouched.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // Here pageNum is the parameter captured for this request, not the field.
                    if (pageNum == 1) {
                        leaveRecordList.clear()
                    }
                    leaveRecordList.addAll(data.records)
                    // The adapter and layout manager are set once per created view, and later
                    // results only append to leaveRecordList and then notify the existing adapter.
                    if (null == leaveRecordAdapter) {
                        leaveRecordAdapter = LeaveRecordFinishedAdapter(this@LeaveRecordFinishedFragment.context, leaveRecordList)
                        mRvList.layoutManager = LinearLayoutManager(this@LeaveRecordFinishedFragment.context)
                        mRvList.adapter = leaveRecordAdapter
                    } else {
                        leaveRecordAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    // The field steps back so that the next load-more asks for the same page
                    // again. For example, if page 3 fails, the field becomes 2 and the next
                    // load-more requests page 3 again. A failed page 1 keeps the field at 1.
                    if (pageNum > 1) this@LeaveRecordFinishedFragment.pageNum = pageNum - 1
                }

            })
    }

    /**
     * On page 1, an empty result ends the refresh and shows the empty layout. On a later page, it
     * ends load-more and marks that no more data remains.
     */
    fun showEmptyLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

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
}
