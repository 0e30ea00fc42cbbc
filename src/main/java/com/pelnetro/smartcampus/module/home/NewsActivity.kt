/*
 * Loads school notices one page at a time from CommonApi and shows them in the list_rv
 * RecyclerView. The page number comes in through loadData, the ListBaseActivity override. The
 * observer merges each page's records into noticeList and then either creates the NoticeAdapter,
 * on the first page that has records, or refreshes it. The empty, success and error layouts from
 * ListBaseActivity are switched to match the outcome of each request. Tapping a row opens
 * HtmlActivity with that notice's content.
 */
package com.pelnetro.smartcampus.module.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CommonApi
import com.pelnetro.smartcampus.base.ListBaseActivity
import com.pelnetro.smartcampus.entity.params.NewParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NewsResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.home.adapter.NewsAdapter
import com.cyretor.nlframe.base.CommonAdapter

class NewsActivity : ListBaseActivity() {

    /**
     * Null until a page with records arrives, and while it is null the list view has not yet been
     * wired up.
     */
    private var newsAdapter: NewsAdapter? = null

    /**
     * The list handed to NewsAdapter, which later pages change in place.
     */
    private val newsList: MutableList<NewsResult> = mutableListOf()

    override fun title(): String {
        return resources.getString(R.string.campus_headlines)
    }

    /**
     * Page 1 resets the list. For example, page 1 with 10 records leaves 10 items, and page 2 with
     * 10 more brings it to 20.
     */
    override fun loadData(pageNum: Int) {
        HttpHelper.create(CommonApi::class.java).getNewsPage(NewParams().apply {
            this.pageNum = pageNum
        })
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<NewsResult>>(this) {
                override fun onHandleSuccess(data: ListResult<NewsResult>) {
                    // No records means the empty layout is shown and the method returns before
                    // newsList changes.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }

                    showSuccessLayout()
                    if (pageNum == 1) newsList.clear()
                    newsList.addAll(data.records)

                    // The layout manager, adapter and click listener are set up once, on the first
                    // page with data.
                    if (newsAdapter == null) {
                        newsAdapter = NewsAdapter(this@NewsActivity, newsList)
                        findViewById<RecyclerView>(R.id.list_rv).layoutManager = LinearLayoutManager(this@NewsActivity)
                        findViewById<RecyclerView>(R.id.list_rv).adapter = newsAdapter
                        newsAdapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                val bundle = Bundle()
                                // KEY_ID is 0 here and 1 in NoticeActivity, and the item is looked
                                // up by its position in newsList.
                                bundle.putInt("KEY_ID", 0)
                                bundle.putString("KEY_DATA", newsList[position].content)
                                jumpToActivity(HtmlActivity::class.java, bundle)
                            }
                        })
                    } else {
                        // The adapter already holds newsList, so it is only told to redraw after
                        // the append.
                        newsAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                }
            })
    }
}
