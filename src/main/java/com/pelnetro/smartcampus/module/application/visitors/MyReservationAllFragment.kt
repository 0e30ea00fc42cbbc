/*
 * Lists the user's visitor reservations in a lazily loaded fragment, filtered by a status kept in
 * its arguments, with a paged pull-to-refresh list and, for the all-status case, a horizontal
 * strip of today's visits. Every onResume runs initView, which sets up and requests that strip,
 * starts a refresh through initRefresh and wraps the refresh layout in initStatusLayout. Results
 * from loadData go to showEmptyLayout, showErrorLayout or showSuccessLayout, which read the
 * pageNum field to choose between ending a refresh and ending a load-more. The adapters hold
 * resultList and todayList themselves, so these lists are changed in place rather than replaced.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.os.Bundle
import android.view.View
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
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class MyReservationAllFragment : LazyFragment {
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private lateinit var mRvList: RecyclerView
    /**
     * The page last asked for: set to 1 on refresh, raised on load-more and lowered again when a
     * later page fails, so the show methods can tell a first page from a later one.
     */
    private var pageNum = 1
    private var adapter: MyReservationAllAdapter? = null
    private var adapterToday: MyReservationTodayAdapter? = null
    // -1 means all statuses; only then is today's list shown. Kept in the arguments, which a
    // fragment re-created by the system gets back.
    private val stats get() = arguments?.getInt("stats", -1) ?: -1
    var todayList: MutableList<VisitorResult> = ArrayList()
    var resultList: MutableList<VisitorResult> = ArrayList()
    
    override fun setContentView(): Int {
        return R.layout.fragment_my_reservation_all
    }

    override fun lazyInit() {
    }

    constructor() : super()

    /**
     * The status goes into a Bundle rather than a field, so the stats getter can read it back from
     * the arguments.
     */
    constructor(stats: Int) : this() {
        arguments = Bundle().apply { putInt("stats", stats) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, not once, so the listeners, the status layout and an automatic
        // refresh are set up again every time the fragment comes back to the front.
        initView()
    }

    private fun initView() {
        if (stats == -1) {
            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).visibility = View.VISIBLE
            getToday()
        } else {
            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).visibility = View.GONE
        }
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.my_reservation_rv)
        // The list view may be a re-created one: the next result gives it a new adapter.
        adapter = null
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.my_reservation_srl_refresh)
        // The refresh listener set below is what resets pageNum to 1 and requests the first page.
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // The field is raised before the request; if that page fails, showErrorLayout lowers
            // it again, so the next load-more asks for the same page.
            pageNum++
            loadData(pageNum)
        }
    }

    private fun initStatusLayout() {
        // The status layouts take the place of the refresh layout, so the empty and error views
        // cover both the list and its pull gestures.
        statusLayoutManager = StatusLayoutManager.Builder(requireView().findViewById<SmartRefreshLayout>(R.id.my_reservation_srl_refresh))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                    override fun onCustomerChildClick(view: View?) {

                    }

                    override fun onEmptyChildClick(view: View?) {
                        // Retry asks for page 1 and shows the loading view until loadData's result
                        // calls one of the show methods.
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }

                    override fun onErrorChildClick(view: View?) {
                        statusLayoutManager.showLoadingLayout()
                        loadData(1)
                    }
                })
                .build()
    }

    private fun getToday() {
        val param = VisitorParams()
        param.pageNum = 1
        // The strip always asks for the first page with status 2, limited to the start and end of
        // day that TimeUtils returns.
        param.status = 2
        param.startTime = TimeUtils.getTimesmorning()
        param.endTime = TimeUtils.getTimesnight()
        HttpHelper.create(VisitorApi::class.java).getVisitorList(param)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<VisitorResult>>(activity) {
                override fun onHandleSuccess(result: ListResult<VisitorResult>) {
                    // An empty result hides the strip, so an empty today leaves no blank row above
                    // the main list.
                    if (result.records.size == 0) {
                        requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).visibility = View.VISIBLE
                        // This checks the page of this request, which is always the first: the
                        // fragment's pageNum field may still hold a later page when a resume asks again.
                        if (param.pageNum == 1) {
                            todayList.clear()
                        }
                        todayList.addAll(result.records)
                        // Both branches build a new adapter and a horizontal layout manager, so
                        // each successful request gives the strip a fresh adapter over the same
                        // todayList.
                        if (adapterToday == null) {
                            adapterToday = MyReservationTodayAdapter(context, todayList, stats)
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation =LinearLayoutManager.HORIZONTAL
                            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).layoutManager = layoutManager
                            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).adapter = adapterToday
                        } else {
                            adapterToday = MyReservationTodayAdapter(context, todayList, stats)
                            val layoutManager = LinearLayoutManager(context)
                            layoutManager.orientation =LinearLayoutManager.HORIZONTAL
                            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).layoutManager = layoutManager
                            requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).adapter = adapterToday
                        }
                    }
                }

                // A failure here only hides the strip and does not change the main list or its
                // status layout.
                override fun onHandleError(code: Int, msg: String) {
                    LogUtils.e(msg)
                    requireView().findViewById<RecyclerView>(R.id.my_reservation_rv_today).visibility = View.GONE
                }
            })
    }

    private fun loadData(pageNum: Int) {
        val param = VisitorParams()
        param.pageNum = pageNum
        // Only the all-status case (-1) sends a null status; any other value is sent as given.
        if (stats == -1) {
            param.status = null
        } else {
            param.status = stats
        }
        HttpHelper.create(VisitorApi::class.java).getVisitorList(param)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<VisitorResult>>(activity) {
                override fun onHandleSuccess(result: ListResult<VisitorResult>) {
                    // An empty page calls showEmptyLayout: on page 1 the empty view appears, on a
                    // later page load-more ends with no more data. resultList is left as it is.
                    if (result.records.size == 0) {
                        showEmptyLayout()
                    } else {
                        showSuccessLayout()
                        // This is the parameter, not the field, so clearing follows the page of
                        // this request. For example, a refresh for page 1 clears and then refills
                        // the list, while a load-more for page 3 adds to the end.
                        if (pageNum == 1) {
                            resultList.clear()
                        }
                        resultList.addAll(result.records)
                        // initView sets the adapter to null, so the first result after each resume
                        // creates a new adapter and layout manager for the list.
                        if (adapter == null) {
                            adapter = MyReservationAllAdapter(context, resultList, stats)
                            mRvList.layoutManager = LinearLayoutManager(context)
                            mRvList.adapter = adapter
                        } else {
                            // Later pages keep the adapter and its scroll position.
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, msg: String) {
                    LogUtils.e(msg)
                    showErrorLayout()
                }
            })
    }

    /**
     * On page 1 this ends the refresh and shows the empty view; on a later page it ends the
     * load-more and marks that no more data is left, which stops further load-more calls.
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
     * A failed later page only ends the load-more, keeping the rows already shown; the next
     * load-more asks for that page again.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            pageNum--
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * On page 1 this ends the refresh and brings the list back in place of any empty or error
     * view; on a later page it only ends the load-more.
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
