/*
 * Builds a paged list screen on layout_list. init sets the title from title(), starts an automatic
 * refresh and wraps the refresh layout in a StatusLayoutManager. Pull-to-refresh resets pageNum to
 * 1, and load-more increments it before calling loadData. The subclass reports the outcome through
 * showSuccessLayout, showEmptyLayout or showErrorLayout, which read pageNum to choose between
 * ending a refresh with a full-screen state and ending a load-more.
 */
package com.pelnetro.smartcampus.base

import android.os.Bundle
import android.view.View
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.widget.CommonTitleBar
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class ListBaseActivity : BaseActivity() {
    private var pageNum = 1

    /**
     * 获取标题
     */
    abstract fun title(): String


    override fun init(savedInstanceState: Bundle?) {
        initTitle()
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

    private fun initTitle() {
        val commonTitleBar = findViewById<CommonTitleBar>(R.id.title)
        commonTitleBar.titleText = title()
        commonTitleBar.btnLeft.setOnClickListener {
            finish()
        }
    }

    private fun initRefresh() {
        refreshLayout = findViewById(R.id.list_srl_refresh)
        refreshLayout.autoRefresh()

        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum);
        }

        refreshLayout.setOnLoadMoreListener {
            // Example: after page 1 succeeds, load-more sets pageNum to 2 and requests page 2; if
            // that fails, showErrorLayout steps it back to 1.
            pageNum++;
            loadData(pageNum);
        }
    }

    private fun initStatusLayout() {
        statusLayoutManager =
            StatusLayoutManager.Builder(findViewById<SmartRefreshLayout>(R.id.list_srl_refresh))
                .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                    override fun onErrorChildClick(view: View?) {
                        // Retry requests page 1 but leaves pageNum as it was, so the show methods
                        // still branch on the earlier value.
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
        // A later page that comes back empty keeps the existing rows and stops further load-more
        // instead of showing the empty layout.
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
        // A failed later page keeps the rows already shown, stops the footer and steps the counter
        // back, so the next load-more asks for the failed page again.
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

    override fun initContentView(): Int {
        return R.layout.layout_list
    }
}
