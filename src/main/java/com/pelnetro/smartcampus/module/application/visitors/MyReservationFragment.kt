/*
 * Shows a paged list of the user's visitor reservations with pull-to-refresh and load-more,
 * optionally filtered by a status taken from the fragment arguments. Each resume re-binds the
 * views, and the refresh layout's listeners drive loadData, which posts VisitorParams to
 * VisitorApi and appends the returned records to resultList. The field pageNum is shared state:
 * the refresh and load-more listeners set it before each request. showEmptyLayout, showErrorLayout
 * and showSuccessLayout read it to decide whether to end a refresh and switch the status layout,
 * or only to end a load-more.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.VisitorApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.VisitorParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.VisitorResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

class MyReservationFragment : LazyFragment {
    lateinit var statusLayoutManager: StatusLayoutManager
    lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    /**
     * Null until a non-empty result arrives after initView; the success callback then builds it
     * together with the list's layout manager.
     */
    private var adapter: MyReservationAdapter? = null

    /**
     * Page most recently asked for by the refresh or load-more listener; the show*Layout methods
     * branch on it, with page 1 meaning a full refresh.
     */
    private var pageNum = 1
    /**
     * -1 means no status filter: loadData then sends a null status, so the list covers every
     * status. It is kept in the arguments, which a fragment re-created by the system gets back.
     */
    private val stats get() = arguments?.getInt("stats", -1) ?: -1
    /**
     * Rows of every page loaded so far, in arrival order; a page-1 result clears it first.
     */
    var resultList = mutableListOf<VisitorResult>()

    override fun setContentView(): Int {
        return R.layout.fragment_my_reservation
    }

    /**
     * No-argument form, the one the system uses to re-create the fragment; stats then comes from
     * the restored arguments, or is -1 if there are none.
     */
    constructor() {

    }

    constructor(stats: Int) : this() {
        arguments = Bundle().apply { putInt("stats", stats) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun lazyInit() {

    }

    /**
     * Runs initView on every resume, so each return to the fragment re-binds the views and starts
     * a fresh automatic refresh.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.my_reservation_rv)
        // The list view may be a re-created one: the next result gives it a new adapter.
        adapter = null
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.my_reservation_srl_refresh)
        refreshLayout.let {
            it.autoRefresh()
            // A pull resets the field to page 1 before loading, so the success callback replaces
            // the list instead of appending to it.
            it.setOnRefreshListener {
                pageNum = 1
                loadData(pageNum)
            }
            it.setOnLoadMoreListener {
                // Incremented before the request, so the callback sees the next page number;
                // showErrorLayout steps it back if that page fails.
                pageNum++
                loadData(pageNum)
            }
        }
    }

    private fun initStatusLayout() {
        // The status layout wraps the refresh layout, so the empty, error and loading layouts take
        // its place on screen.
        statusLayoutManager = StatusLayoutManager.Builder(
                requireView().findViewById<SmartRefreshLayout>(R.id.my_reservation_srl_refresh))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                    // Both retry taps show the loading layout and request page 1; they pass 1
                    // directly and leave the field pageNum unchanged.
                    override fun onEmptyChildClick(view: View?) {
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }

                    override fun onErrorChildClick(view: View?) {
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }

                    override fun onCustomerChildClick(view: View?) {
                    }
                })
                .build()
    }

    private fun loadData(pageNum: Int) {
        val params = VisitorParams()
        params.setPageNum(pageNum)
        if (stats == -1) {
            params.setStatus(null)
        } else {
            params.setStatus(stats)
        }
        HttpHelper.create(VisitorApi::class.java)
                .getVisitorList(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<ListResult<VisitorResult>>(this.activity) {
                    // A failure hides the total count, then showErrorLayout uses the field pageNum
                    // to choose between the full error view and just ending a load-more.
                    override fun onHandleError(code: Int, message: String) {

                        LogUtils.e(message)
                        requireView().findViewById<TextView>(R.id.reservation_tv_total).visibility = View.GONE
                        showErrorLayout()
                    }

                    // Inside this callback pageNum is loadData's parameter, the page this request
                    // asked for, not the field.
                    override fun onHandleSuccess(data: ListResult<VisitorResult>) {

                        // An empty page means no data at all on a refresh, or the end of the data
                        // on a load-more; showEmptyLayout tells these apart.
                        if (data.records.size == 0) {
                            requireView().findViewById<TextView>(R.id.reservation_tv_total).visibility = View.GONE
                            showEmptyLayout()
                            return
                        }
                        showSuccessLayout()

                        //第一次加载是要刷新一下数据的
                        if (pageNum == 1) {
                            resultList.clear()
                        }

                        requireView().findViewById<TextView>(R.id.reservation_tv_total).visibility = View.VISIBLE
                        // The total comes from data.size, not from the records of this page: a
                        // page of 10 records with data.size 25 shows 共25条记录.
                        requireView().findViewById<TextView>(R.id.reservation_tv_total).text = "共${data.size}条记录"
                        resultList.addAll(data.records)

                        // Built once per initView from the current resultList and stats, and the
                        // list gets a vertical LinearLayoutManager at the same time.
                        if (adapter == null) {
                            adapter = MyReservationAdapter(context, resultList, stats)
                            mRvList.layoutManager = LinearLayoutManager(context)
                            mRvList.adapter = adapter
                        } else {
                            // Later pages keep the adapter and its scroll position.
                            adapter!!.notifyDataSetChanged()
                        }


                    }

                })
    }

    /**
     * On page 1 this ends the refresh and shows the empty view; on a later page it ends the
     * load-more in the no-more-data state and keeps the rows already shown.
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
     * On a later page, for example a failed load-more of page 3, pageNum drops back to 2 and only
     * the load-more ends, so the rows of pages 1 and 2 stay visible.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            // the next load-more asks for the failed page again
            pageNum--
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * Ends whichever gesture started the request; only a page-1 result also switches the status
     * layout back to the content.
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
