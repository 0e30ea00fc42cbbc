/*
 * Applies the same paged-list behaviour to a lazily loaded fragment. On the first resume, lazyInit
 * hides the title bar in layout_list, starts an automatic refresh and builds a StatusLayoutManager
 * around the refresh layout. pageNum is reset to 1 on refresh and incremented on load-more, and
 * the subclass reports results through the three show methods.
 */
package com.pelnetro.smartcampus.base

import android.view.View
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.widget.CommonTitleBar
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 列表类型基类
 */
abstract class ListBaseFragment : LazyFragment() {
    /**
     * pageNum survives onDestroyView while isLoaded is cleared, so a recreated view keeps the old
     * page count until a refresh resets it.
     */
    private var pageNum = 1

    override fun lazyInit() {
        // contentView is set in onCreateView, which runs before onResume triggers lazyInit, so the
        // non-null assertion holds here.
        val titleBar = contentView!!.findViewById<CommonTitleBar>(R.id.title)
        titleBar.visibility = View.GONE
        initRefresh()
        initStatusLayout()
    }

    /**
     * 刷新布局
     */
    open lateinit var refreshLayout: SmartRefreshLayout

    /**
     * 状态布局管理
     */
    lateinit var statusLayoutManager: StatusLayoutManager

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.list_srl_refresh)
        refreshLayout.autoRefresh()

        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum);
        }

        refreshLayout.setOnLoadMoreListener {
            pageNum++;
            loadData(pageNum);
        }
    }

    private fun initStatusLayout() {
        // view and contentView are the same inflated layout here, since onCreateView returns
        // contentView.
        statusLayoutManager =
            StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.list_srl_refresh))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {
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
                .build();
    }

    /**
     * 加载数据
     */
    abstract fun loadData(pageNum: Int)

    /**
     * 展示空布局并且结束refresh
     */
    fun showEmptyLayout() {
        // Example: a refresh sets pageNum to 1, so an empty result shows the full empty layout; on
        // page 3, an empty result only ends load-more with no more data.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    /**
     * 展示错误布局并训结束refresh
     */
    fun showErrorLayout() {
        // Only a failed first page replaces the list with the error layout. A failed later page
        // steps the counter back, so the next load-more asks for it again.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            pageNum--
            refreshLayout.finishLoadMore()
        }
    }


    /**
     * 展示成功布局并停止刷新
     */
    fun showSuccessLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }

    override fun setContentView(): Int {
        return R.layout.layout_list
    }
}
