/*
 * Shows one tab of the user's orders, loaded page by page from OrderApi and optionally filtered by
 * a status kept in the arguments. Each onResume, and each type-3 OrderEvent while the view exists,
 * rebuilds the refresh and status-layout wiring and starts an automatic refresh. Pull-to-refresh
 * reloads page 1, and load-more asks for the next page. Results accumulate in orderList. The
 * pageNum field decides whether the show methods end a refresh or a load-more.
 */
package com.pelnetro.smartcampus.module.me.order

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.OrderApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.OrderEvent
import com.pelnetro.smartcampus.entity.params.OrderListParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.OrderResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderFragment : LazyFragment {

    private var pageNum = 1
    // kept in the arguments, so a tab the system recreates keeps its filter
    private val stats get() = arguments?.getInt("stats", -1) ?: -1

    //recyclerview
    private lateinit var mRvList: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    var orderAdapter: OrderAdapter? = null
    /**
     * The adapter displays this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    var orderList: MutableList<OrderResult> = mutableListOf()

    override fun setContentView(): Int {
        return R.layout.fragment_order
    }

    override fun lazyInit() {

    }

    constructor() : super()

    constructor(stats: Int) : this() {
        arguments = Bundle().apply { putInt("stats", stats) }
    }

    /**
     * Registered once the fragment is added, recreated ones too; onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(orderEvent: OrderEvent) {
        // Type 3 reloads the list of a tab that has its view. Types 1 and 2, posted by the adapter, are ignored here.
        if (orderEvent.type == 3 && view != null){
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    /**
     * This runs on every resume and reload event, so the listeners and the status layout manager
     * are built anew each time.
     */
    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.order_rv)
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.order_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number is advanced before the request is sent and rolled back if it fails.
            pageNum++
            loadData(pageNum)
        }
    }

    private fun initStatusLayout() {
        // Wraps the refresh layout so the empty, error and loading views can take its place.
        // Retrying from the empty or error view requests page 1 directly, without resetting the
        // pageNum field.
        statusLayoutManager = StatusLayoutManager.Builder(view!!.findViewById(R.id.order_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onCustomerChildClick(view: View?) {
                }

                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }
            }).build()
    }

    /**
     * The parameter shadows the field. Here and in the callbacks, pageNum is the page requested,
     * while the show methods read the field. A stats of -1 means no filter and is sent as a null
     * status.
     */
    private fun loadData(pageNum: Int) {
        val params = OrderListParams()
        params.pageNum = pageNum
        if (stats == -1) {
            params.status = null
        } else {
            params.status = stats
        }
        HttpHelper.create(OrderApi::class.java)
            .getOrderList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<OrderResult>>(activity) {
                override fun onHandleSuccess(data: ListResult<OrderResult>) {
                    // An empty page returns before the list is touched. For example, load-more
                    // sets the field to 3 and page 3 comes back empty. showEmptyLayout then ends
                    // load-more with no more data, and the rows already shown stay.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    } else {
                        showSuccessLayout()
                    }

                    if (pageNum == 1) {
                        orderList.clear()
                    }
                    orderList.addAll(data.records)
                    // Both branches build a fresh adapter and layout manager over the same
                    // orderList, so the RecyclerView redraws every row after each page.
                    if (orderAdapter == null) {
                        orderAdapter = OrderAdapter(context, orderList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = orderAdapter

                    } else {
                        orderAdapter = OrderAdapter(context, orderList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = orderAdapter
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    LogUtils.e(message)
                    showErrorLayout()
                    // The rollback runs after showErrorLayout, which still sees the failed page.
                    // If page 3 fails, load-more is finished and the field drops to 2, so the next
                    // load-more asks for page 3 again.
                    if (pageNum > 1) this@OrderFragment.pageNum = pageNum - 1
                }
            })
    }

    fun showEmptyLayout() {
        // On page 1 this ends the pull-to-refresh and swaps in the empty view. Later pages only
        // end load-more and mark that no more data exists.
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
        // This uses the same split: page 1 restores the content view, and later pages just end the
        // load-more spinner.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
