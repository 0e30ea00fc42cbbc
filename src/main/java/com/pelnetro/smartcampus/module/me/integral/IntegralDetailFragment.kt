/*
 * Shows the user's points records as a paged list with pull-to-refresh, load-more, status layouts
 * and a type filter. lazyInit wires the views, then fetches the filter types and the monthly
 * total. loadData asks for one page under the current type and either replaces or appends to
 * integralDetailList, which the adapter holds by reference, so notifyDataSetChanged is enough to
 * show the change. The pageNum field is shared state: loadData sets it, the show*Layout helpers
 * branch on it, and a failed request rolls it back. Picking a type in the popup stores it in type
 * and reloads page 1.
 */
package com.pelnetro.smartcampus.module.me.integral

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PointsApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.PointDetailParams
import com.pelnetro.smartcampus.entity.result.GetPointsResult
import com.pelnetro.smartcampus.entity.result.GetPointsTypeListResult
import com.pelnetro.smartcampus.entity.result.PointDetailResult
import com.pelnetro.smartcampus.entity.result.RecordBean
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class IntegralDetailFragment : LazyFragment() {
    private var pageNum = 1
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    lateinit var mRvList: RecyclerView
    var pointsDetailAdapter: IntegralDetailAdapter? = null
    /**
     * The adapter keeps this same list, so it is only mutated in place and never reassigned.
     */
    var integralDetailList = mutableListOf<RecordBean>()
    /**
     * null sends no filter; -1 marks the "all" entry picked in the popup.
     */
    private var type: Int? = null
    override fun setContentView(): Int = R.layout.fragment_integral_detail
    private val typeListResult = mutableListOf<GetPointsTypeListResult>()

    override fun lazyInit() {
        initView()
        initData()

    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page, on top of the automatic refresh started in
        // initRefresh.
        loadData(1)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.integral_detail_rv)
        contentView!!.findViewById<LinearLayout>(R.id.ll_type).setOnClickListener {
            showTypePop(it)
        }
    }

    /**
     * 刷新
     */
    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.list_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }
        refreshLayout.setOnLoadMoreListener {
            // The page number advances before the request and is rolled back if it fails.
            pageNum += 1
            loadData(pageNum)
        }
    }

    private fun initStatusLayout() {
        // The status layout wraps the refresh layout; from the error or empty state, a tap shows
        // loading and reloads page 1.
        statusLayoutManager = StatusLayoutManager.Builder(
            view!!.findViewById<SmartRefreshLayout>(R.id.list_srl_refresh)
        ).setOnStatusChildClickListener(object : OnStatusChildClickListener {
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

    private fun loadData(pageNum: Int) {
        this.pageNum = pageNum
        val params = PointDetailParams()
        params.pageNum = pageNum
        // When type is -1, params.type is left unset and type is reset to null, so later calls
        // also send no filter. Example: picking "all" sets -1, this call skips the filter and
        // stores null.
        if (type == null || type != -1) {
            params.type = type
        } else {
            type = null
        }
        HttpHelper.create(PointsApi::class.java).getPointsDetailList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<PointDetailResult>(activity) {
                override fun onHandleSuccess(data: PointDetailResult) {
                    // An empty page returns before the list is touched: on page 1 the empty layout
                    // covers the old rows, and on a later page load-more is ended with no more
                    // data.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }
                    showSuccessLayout()

                    // This pageNum is the parameter captured by the observer, not the field, so it
                    // names the page this response belongs to.
                    if (pageNum == 1) {
                        integralDetailList.clear()
                    }
                    integralDetailList.addAll(data.records)
                    // The adapter and layout manager are created on the first non-empty result
                    // only.
                    if (pointsDetailAdapter == null) {
                        pointsDetailAdapter =
                            IntegralDetailAdapter(context, integralDetailList)
                        mRvList.layoutManager = LinearLayoutManager(context)
                        mRvList.adapter = pointsDetailAdapter
                    } else {
                        pointsDetailAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                    // The error layout is shown first, while the field still holds the failed
                    // page, so that it branches correctly. Example: page 3 fails, load-more
                    // finishes, the field drops to 2, and the next load-more asks for 3 again. The
                    // this@ prefix is needed because the parameter shadows the field.
                    if (pageNum > 1) this@IntegralDetailFragment.pageNum = pageNum - 1
                }
            })
    }

    private fun initData() {
        getPointTypeList()
        getPoints()
    }

    private fun getPoints() {
        HttpHelper.create(PointsApi::class.java).getPoints(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<GetPointsResult>(activity) {
                override fun onHandleSuccess(data: GetPointsResult) {
                    LogUtils.i("getPoints:$data")
                    // The monthly sum fills the month TextView.
                    contentView!!.findViewById<TextView>(R.id.integral_tv_month).text = data.monthSum.toString()
                }

            })
    }

    /**
     * These three helpers branch on the pageNum field, which loadData sets to the page it asks for.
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

    private fun getPointTypeList() {
        HttpHelper.create(PointsApi::class.java).getPointTypeList(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<List<GetPointsTypeListResult>>(activity) {
                override fun onHandleSuccess(data: List<GetPointsTypeListResult>) {
                    LogUtils.i("getPointTypeList:$data")
                    // The cache is replaced rather than appended to; showTypePop reads it to build
                    // its entries.
                    typeListResult.clear()
                    typeListResult.addAll(data)
                }
            })
    }

    private fun showTypePop(view: View) {
        // There is one more slot than there are types, because slot 0 is the "all" entry. If the
        // type list has not loaded yet, only that entry appears.
        val typeNames = arrayOfNulls<String>(typeListResult.size + 1)
        typeNames[0] = "全部"
        for ((index, result) in typeListResult.withIndex()) {
            typeNames[index + 1] = result.name
        }

        XPopup.Builder(context).hasShadowBg(false)// 去掉半透明背景
            .atView(view).asAttachList(typeNames, null,
                OnSelectListener { position, text ->
                    type = if (position == 0) {
                        -1
                    } else {
                        // Popup positions are shifted by one against the cache. Example: with 3
                        // types, position 2 maps to typeListResult[1].
                        typeListResult[position - 1].type
                    }
                    // The selected entry's text becomes the filter label.
                    contentView!!.findViewById<TextView>(R.id.tv_all).text=text
                    LogUtils.i("showTypePop:$position:$text")
                    loadData(1)
                }).show()
    }

}
