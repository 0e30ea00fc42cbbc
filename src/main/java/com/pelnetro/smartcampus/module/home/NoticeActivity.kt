package com.pelnetro.smartcampus.module.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CommonApi
import com.pelnetro.smartcampus.base.ListBaseActivity
import com.pelnetro.smartcampus.entity.params.NoticeParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NoticeResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.home.adapter.NoticeAdapter
import com.cyretor.nlframe.base.CommonAdapter

class NoticeActivity : ListBaseActivity() {

    /**
     * Stays null until the first page with records arrives, and that null check decides whether
     * the RecyclerView still has to be set up.
     */
    private var noticeAdapter: NoticeAdapter? = null

    /**
     * The one list given to the adapter, which later pages change in place.
     */
    private val noticeList: MutableList<NoticeResult> = mutableListOf()

    override fun title(): String {
        return resources.getString(R.string.notice)
    }

    /**
     * Page 1 means starting over. If it returns 8 records, the list is cleared and ends with 8
     * rows, and page 2 with 8 more then makes 16.
     */
    override fun loadData(pageNum: Int) {
        HttpHelper.create(CommonApi::class.java).getNoticeList(NoticeParams().apply {
            this.pageNum = pageNum
        })
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<ListResult<NoticeResult>>(this) {
                override fun onHandleSuccess(data: ListResult<NoticeResult>) {
                    // A response with no records shows the empty layout and returns before the
                    // list or adapter is touched.
                    if (data.records.size == 0) {
                        showEmptyLayout()
                        return
                    }

                    showSuccessLayout()
                    if (pageNum == 1) noticeList.clear()
                    noticeList.addAll(data.records)

                    // Only the first successful page attaches the layout manager, the adapter and
                    // the click listener, so none of them is registered twice.
                    if (noticeAdapter == null) {
                        noticeAdapter = NoticeAdapter(this@NoticeActivity, noticeList)
                        findViewById<RecyclerView>(R.id.list_rv).layoutManager = LinearLayoutManager(this@NoticeActivity)
                        findViewById<RecyclerView>(R.id.list_rv).adapter = noticeAdapter
                        noticeAdapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                val bundle = Bundle()
                                // KEY_ID is 1 here and 0 in NewsActivity, and the notice is found
                                // by its position in noticeList.
                                bundle.putInt("KEY_ID", 1)
                                bundle.putString("KEY_DATA", noticeList[position].content)
                                jumpToActivity(HtmlActivity::class.java, bundle)
                            }
                        })
                    } else {
                        // Later pages have already changed noticeList, so the existing adapter
                        // only needs to redraw.
                        noticeAdapter!!.notifyDataSetChanged()
                    }
                }

                // Any failure code or message leads to the same error layout, and the list already
                // loaded is not changed.
                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                }
            })
    }
}
