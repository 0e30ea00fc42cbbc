/*
 * Base screen for a searchable, paged list. Subclasses give the title resource and a
 * loadData(pageNum, keyWord) that fetches one page, then report the result through
 * showSuccessLayout, showEmptyLayout or showErrorLayout. pageNum and keyWord are state shared
 * across these calls. A search or pull-to-refresh reloads page 1 with the current keyword, and
 * each load-more asks for the next page. The show methods check whether pageNum is 1 to decide
 * between ending a refresh and swapping the status layout, or only ending a load-more.
 */
package com.pelnetro.smartcampus.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.widget.CommonTitleBar
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class SearchListBaseActivity : BaseActivity() {

    /**
     * Page last requested, counting from 1. Reset on refresh, raised on load-more, lowered after a
     * failed load-more, and read by the show methods.
     */
    private var pageNum: Int = 1
    /**
     * Changes only when the search action fires, so loads before any search pass an empty keyword.
     */
    private var keyWord: String = ""
    /**
     * Assigned in initRefresh, which init calls before anything reads it.
     */
    open lateinit var refreshLayout: SmartRefreshLayout
    //状态布局管理器
    lateinit var statusLayoutManager: StatusLayoutManager

    override fun initContentView(): Int {
        return R.layout.layout_search_list
    }

    /**
     * initStatusLayout runs last, so statusLayoutManager is assigned only after the refresh view
     * has been found and set up.
     */
    override fun init(savedInstanceState: Bundle?) {
        initTitle()
        initSearch()
        initRefresh()
        initStatusLayout()
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.title).apply {
            setTitleText(title())
            btnLeft.setOnClickListener { finish() }
        }
    }

    abstract fun title(): Int

    private fun initSearch() {
        // Only the keyboard's search action is handled. Returning true consumes it, and false
        // leaves other actions to default handling.
        findViewById<EditText>(R.id.search_et).setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                ) // 隐藏软键盘

                // The keyword is read only when search is pressed, so text typed without pressing
                // search is not used by later refreshes or load-mores.
                keyWord = findViewById<EditText>(R.id.search_et).text.toString()

                // Triggers the refresh listener, which resets to page 1 and loads with the new
                // keyword.
                refreshLayout.autoRefresh()

                true
            } else {
                false
            }
        }
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefresh() {
        refreshLayout = findViewById(R.id.search_list_srl_refresh)
        // Starts a refresh when the screen opens, so the first page loads without a pull.
        refreshLayout.autoRefresh()
        //刷新
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum, keyWord)
        }
        //加载
        refreshLayout.setOnLoadMoreListener {
            // Prefix increment, so the page passed is the next one: from 1 the call loads page 2.
            ++pageNum
            loadData(pageNum, keyWord)
        }
    }

    abstract fun loadData(pageNum: Int, keyWord: String)

    /**
     * 状态布局管理器
     */
    private fun initStatusLayout() {
        // Wraps the same view as refreshLayout, looked up again by its id.
        statusLayoutManager = StatusLayoutManager.Builder(
            findViewById<SmartRefreshLayout>(R.id.search_list_srl_refresh)
        )
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onEmptyChildClick(view: View) {
                    // Empty and error layouts only appear when pageNum is 1, so retrying with page
                    // 1 matches the state the show methods will read.
                    statusLayoutManager.showLoadingLayout()
                    loadData(1, keyWord)
                }

                override fun onErrorChildClick(view: View) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1, keyWord)
                }

                override fun onCustomerChildClick(view: View) {

                }
            })
            .build()
    }

    /**
     * The subclass calls this when a load returns no rows; pageNum decides which indicator gets
     * finished.
     */
    fun showEmptyLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            //页码等于1代表当前页数据是空
            statusLayoutManager.showEmptyLayout()
        } else {
            //代表没有更多数据了
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * A failed load-more keeps the rows already loaded and steps the page back, so the next
     * load-more asks for it again. Only a page-1 failure swaps in the error layout.
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            // For example, if page 3 fails, pageNum drops to 2 and the next load-more raises it
            // back to 3.
            pageNum--
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * On page 1 this also replaces any empty, error or loading layout with the list; on later
     * pages it only stops the load-more indicator.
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
