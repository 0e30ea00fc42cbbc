/*
 * Shows a paged list of classroom bookings for a manager to audit, fetched through
 * getListForManage with status taken from the "stats" argument. Every onResume, and every
 * ClassroomBookEvent of type 3, rebuilds the refresh layout, the status layout and the list
 * lookup, and starts a refresh. Pull-to-refresh loads page 1, and load-more asks for the next
 * page. Results gather in bookList, which the adapter shows. The show*Layout methods read the
 * pageNum field to decide whether to end a refresh or a load-more. The fragment is registered on
 * EventBus from onCreate until onDestroy.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent
import com.pelnetro.smartcampus.entity.params.ClassroomBookParams
import com.pelnetro.smartcampus.entity.result.ClassroomBookResult
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @describe: 教室预约审核列表 Fragment
 */
class MyClassroomAuditFragment : LazyFragment {

    // 界面状态类型, kept in the arguments, so a fragment the system recreates keeps it
    private val stats get() = arguments?.getInt("stats", -1) ?: -1

    // 适配器
    private var adapter: MyClassroomAuditAdapter? = null

    /**
     * Looked up again on every initView call and read by the success callback in loadData.
     */
    private lateinit var mRvList: RecyclerView

    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager

    /**
     * The same list object is handed to the adapter, so clearing or adding here, followed by a
     * notify, is what changes the rows.
     */
    var bookList: MutableList<ClassroomBookResult> = mutableListOf()

    /**
     * Refresh sets this field to 1, load-more adds 1, and a failed load-more takes 1 back off.
     * loadData gets a copy of it as a parameter, but the show*Layout methods read the field
     * itself.
     */
    private var pageNum = 1


    /**
     * With this constructor arguments stays null, so stats reads -1 and -1 is sent as the status.
     */
    constructor()

    constructor(stats: Int) {
        arguments = Bundle().apply { putInt("stats", stats) }
    }

    /**
     * Registered once the fragment is added, recreated ones too; onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check stops the same instance from being registered a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // 事件类型 3: 需要刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClassroomBookEvent) {
        // Only type 3 is acted on here. The types 1 and 2 posted by the adapter are ignored by
        // this method.
        if (event.type == 3) {
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Because initView runs on every resume, the listeners and the status layout are rebuilt
        // and a refresh is started each time the fragment comes back.
        initView()
    }

    /**
     * Left empty, since loading is started from onResume instead.
     */
    override fun lazyInit() {

    }

    public override fun setContentView(): Int {
        return R.layout.fragment_classroom_audit
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.classroom_audit_rv)
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.classroom_audit_srl_refresh)

        refreshLayout.autoRefresh()

        //刷新
        refreshLayout.setOnRefreshListener { it: RefreshLayout ->
            pageNum = 1
            // Example: on page 2, a load-more asks for page 3. If that fails, showErrorLayout sets
            // the field back to 2, so the next load-more asks for 3 again.
            loadData(pageNum)
        }
        //加载更多
        refreshLayout.setOnLoadMoreListener { it: RefreshLayout ->
            pageNum++
            loadData(pageNum)
        }
    }

    /**
     * 初始化状态布局管理器
     */
    private fun initStatusLayout() {
        // Wraps the refresh layout so the loading, empty and error views can stand in for it. A
        // tap on the empty or error view shows loading and requests page 1.
        statusLayoutManager =
            StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.classroom_audit_srl_refresh)) // srl root layout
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

                }) // 设置控件点击监听
                .build()
    }

    /**
     * The pageNum parameter hides the field of the same name, and only the request uses the
     * parameter.
     */
    private fun loadData(pageNum: Int) {
        // 接口调用
        val params = ClassroomBookParams()
        params.pageNum = pageNum
        params.status = stats

        HttpHelper.create(ClassroomBookApi::class.java)
            .getListForManage(params)
            .compose(BaseObservable())
            .subscribe(object :
                BaseObserver<ListResult<ClassroomBookResult>>(activity) {
                override fun onHandleSuccess(data: ListResult<ClassroomBookResult>) {
                    // An empty page leaves bookList untouched. On page 1 it shows the empty view,
                    // and on a later page it marks that there is no more data.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()
                    // Page 1 replaces the list's contents, and any later page appends to them.
                    if (pageNum == 1) {
                        bookList.clear()
                    }
                    bookList.addAll(data.records)
                    // The adapter is built once for the list view over bookList itself; later
                    // loads only change bookList and notify.
                    if (mRvList.adapter == null) {
                        adapter = MyClassroomAuditAdapter(context, bookList, stats)

                        mRvList.layoutManager = LinearLayoutManager(context)

                        mRvList.adapter = adapter
                    } else {
                        // Runs only once the list already has an adapter, and refreshes the rows
                        // from the bookList just changed above.
                        adapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    LogUtils.e(message)
                    // On page 1 the error view is shown; on a later page the load-more simply
                    // ends.
                    showErrorLayout()
                }

            })
    }

    /**
     * 显示无数据状态
     */
    fun showEmptyLayout() {
        // Reads the field, not the page that was requested, to decide between the first page and a
        // load-more.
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
            // the failed page is asked for again by the next load-more
            pageNum--
        }
    }

    /**
     * Page 1 switches the status layout back to the list content, while a later page only ends the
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
