/*
 * Shows one tab of the user's classroom bookings as a paged list with pull-to-refresh and
 * load-more, filtered by the stats value kept in the fragment arguments. Every onResume looks up
 * the views again, installs the refresh listeners and the status layout, and calls autoRefresh.
 * Pull-down requests page 1 and load-more requests the next page. Each result is merged into
 * bookList, which the single adapter displays. The show methods then close the refresh or
 * load-more and switch the status layout, deciding by the pageNum field.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.OrderEvent
import com.pelnetro.smartcampus.entity.params.ClassroomBookParams
import com.pelnetro.smartcampus.entity.result.ClassroomBookResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The lint check is suppressed because of the extra constructor; it keeps stats in the arguments,
 * so a fragment the system recreates with the no-arg constructor asks for the same list.
 */
@SuppressLint("ValidFragment")
class MyClassroomApplyFragment() : LazyFragment() {
    /**
     * Only this constructor registers with EventBus; the no-arg constructor does not. The
     * isRegistered check prevents a second register call.
     */
    constructor(stats: Int) : this() {
        arguments = Bundle().apply { putInt("stats", stats) }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderEvent) {
        when (event.type) {

            else -> {
            }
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

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private lateinit var mRvList: RecyclerView
    var adapter: MyClassroomApplyAdapter? = null

    private var pageNum = 1
    /**
     * Read from the arguments on each access. With no arguments or no "stats" key it is -1, and
     * that -1 is then sent as the status filter.
     */
    val stats get() = arguments?.getInt("stats", -1) ?: -1
    /**
     * Owned by this fragment and passed to the adapter itself, so clearing and appending here is
     * what the list shows after notifyDataSetChanged.
     */
    var bookList: MutableList<ClassroomBookResult> = mutableListOf()
    override fun lazyInit() {
    }

    override fun setContentView(): Int {
        return R.layout.fragment_classroom_apply
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        // onHandleSuccess reads mRvList, so it must be assigned before any loadData result is
        // handled.
        mRvList = contentView!!.findViewById(R.id.classroom_apply_rv)

    }


    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.classroom_apply_srl_refresh)
        refreshLayout.autoRefresh()

        //下拉刷新
        refreshLayout.setOnRefreshListener {
            pageNum = 1

            loadData(pageNum)

        }
        //加载更多
        refreshLayout.setOnLoadMoreListener {
            // The field is advanced before the request. If this page fails, showErrorLayout steps
            // it back, for example from 3 to 2, so the next load-more asks for 3 again.
            pageNum += 1
            loadData(pageNum)
        }

    }

    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.classroom_apply_srl_refresh))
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

            })
            .build()

    }

    /**
     * 加载数据
     */
    private fun loadData(pageNum: Int) {
        // The page sent in the request is this parameter, while the show methods below check the
        // pageNum field.
        val params = ClassroomBookParams()
        params.pageNum = pageNum
        params.status = stats
        HttpHelper.create(ClassroomBookApi::class.java).getList(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<ClassroomBookResult>>(activity) {
                override fun onHandleSuccess(data: ListResult<ClassroomBookResult>) {
                    // An empty page means no data at all on page 1 but the end of the list on
                    // later pages; showEmptyLayout makes that choice, and bookList is left as it
                    // was.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // Page 1 replaces the list and later pages append to it. After loading pages 1
                    // and 2 of 10 records each, bookList holds 20; a pull-down brings it back to
                    // 10.
                    if (pageNum == 1) {
                        bookList.clear()
                    }
                    bookList.addAll(data.records)
                    // The adapter is built once for the list view over bookList itself; later
                    // loads only change bookList and notify, so the list keeps its place.
                    if (null == mRvList.adapter) {
                        adapter = MyClassroomApplyAdapter(context, bookList, stats)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = adapter
                    } else {
                        adapter!!.notifyDataSetChanged()
                    }


                }

                override fun onHandleError(code: Int, message: String) {
                    LogUtils.e(message)
                    showErrorLayout()
                }

            })
    }

    /**
     * On page 1 the empty view replaces the list. On later pages the footer reports no more data
     * and the rows already shown stay.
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
     * A failure on page 1 shows the error view, whose click retries page 1; a failure on a later
     * page only closes load-more.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            refreshLayout.finishLoadMore()
            // the failed page is asked for again by the next load-more
            pageNum--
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
