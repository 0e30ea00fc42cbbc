package com.pelnetro.smartcampus.module.message

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.NoticeApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.HasReadParams
import com.pelnetro.smartcampus.entity.params.NotifyParams
import com.pelnetro.smartcampus.entity.result.ListResult
import com.pelnetro.smartcampus.entity.result.NotifyMessageResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.home.HtmlActivity
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *description ：通知消息 fragment
 */
class NoticeMessageFragment @JvmOverloads constructor(type: Int = 0) : LazyFragment() {

    // kept in the arguments, so a page the system recreates keeps its type
    init { arguments = Bundle().apply { putInt("type", type) } }
    val type get() = arguments?.getInt("type") ?: 0

    private var pageNum = 1

    private var keyWord = ""

    var notifyMessageList: MutableList<NotifyMessageResult> = mutableListOf()

    var notifyMessageAdapter: NotifyMessageAdapter? = null

    lateinit var refreshLayout: SmartRefreshLayout

    lateinit var statusLayoutManager: StatusLayoutManager

    private lateinit var mRvList: RecyclerView

    override fun setContentView(): Int {
        return R.layout.fragment_message_notice
    }

    override fun lazyInit() {
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        pageNum = 1
        loadData(pageNum)
    }

    override fun onStart() {
        super.onStart()
        getUnreadCount()
    }

    private fun initView() {
        contentView!!.findViewById<TextView>(R.id.application_tv_read_all).apply {
            setOnClickListener { onClickHasRead() }
        }
        mRvList = contentView!!.findViewById<RecyclerView>(R.id.notice_message_rv)
        initRefresh()
        initStatusLayout()
        contentView!!.findViewById<EditText>(R.id.message_notice_et_search).apply {
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                            activity!!.currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                        keyWord = text.toString()
                        pageNum = 1
                        loadData(pageNum)
                        true
                    } else {
                        false
                    }
                }
            })
        }
    }

    private fun getUnreadCount() {
        val unreadParams = NotifyParams().apply {
            this.type = this@NoticeMessageFragment.type
        }
        HttpHelper.create(NoticeApi::class.java).getUnreadCount(unreadParams)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Int>(activity) {
                    override fun onHandleSuccess(data: Int) {
                        LogUtils.i("onClickHasRead:${data}")
                        if (data > 99) {
                            contentView!!.findViewById<TextView>(R.id.application_tv_unread_count).text = "未读消息（99+）"
                        } else {
                            contentView!!.findViewById<TextView>(R.id.application_tv_unread_count).text = "未读消息（${data}）"
                        }
                    }
                })
    }

    private fun onClickHasRead() {
        val params = NotifyParams().apply {
            this.type = this@NoticeMessageFragment.type
        }
        HttpHelper.create(NoticeApi::class.java).onClickHasRead(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(activity) {
                    override fun onHandleSuccess(data: Boolean) {
                        LogUtils.i("onClickHasRead:${data}")
                        pageNum = 1
                        loadData(pageNum)
                        getUnreadCount()
                    }
                })
    }

    private fun initData() {
    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.list_srl_refresh_message_notice)
        refreshLayout.apply {
            autoRefresh()
            setOnRefreshListener {
                pageNum = 1
                loadData(pageNum)
            }
            setOnLoadMoreListener {
                pageNum++
                loadData(pageNum)
            }
        }
    }

    internal fun hasRead(id: String) {
        val params = HasReadParams().apply {
            this.id = id
        }
        HttpHelper.create(NoticeApi::class.java).hasRead(params)
                .compose(BaseObservable())
                .subscribe(object : BaseObserver<Boolean>(activity) {
                    override fun onHandleSuccess(data: Boolean) {
                        LogUtils.i("onClickHasRead:${data}")
                        pageNum = 1
                        loadData(pageNum)
                        getUnreadCount()
                    }
                })
    }

    private fun loadData(pageNum: Int) {
        val params = NotifyParams().apply {
            this.type = this@NoticeMessageFragment.type
            this.pageNum = pageNum
            this.keyword = keyWord
        }
        HttpHelper.create(NoticeApi::class.java).getNotifyMessageList(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<ListResult<NotifyMessageResult>>(activity) {
                    override fun onHandleSuccess(data: ListResult<NotifyMessageResult>) {
                        if (data.records.size == 0) {
                            showEmptyLayout()
                            return
                        }
                        showSuccessLayout()
                        if (pageNum == 1) {
                            notifyMessageList.clear()
                        }
                        notifyMessageList.addAll(data.records)
                        if (notifyMessageAdapter == null) {
                            notifyMessageAdapter = NotifyMessageAdapter(context, notifyMessageList)
                            mRvList.layoutManager = LinearLayoutManager(context)
                            mRvList.adapter = notifyMessageAdapter
                            notifyMessageAdapter!!.setOnItemClickListener(object : CommonAdapter.OnItemClickListener {
                                override fun onItemClick(view: View, position: Int) {
                                    val id = notifyMessageList[position].id
                                    hasRead(id)
                                    when (type) {
                                        0 -> {
                                            val bundle = Bundle()
                                            bundle.putInt("KEY_ID", 1)
                                            bundle.putString("KEY_DATA", notifyMessageList[position].content)
                                            jumpToActivity(HtmlActivity::class.java, bundle)
                                        }
                                        1 -> {
                                            val bundle = Bundle()
                                            bundle.putSerializable("KEY_DATA", notifyMessageList[position])
                                            jumpToActivity(MessageDetailActivity::class.java, bundle)
                                        }
                                    }

                                }

                            })
                        } else {
                            notifyMessageAdapter!!.notifyDataSetChanged()
                        }
                    }

                    override fun onHandleError(code: Int, message: String) {
                        showErrorLayout()
                        if (pageNum > 1) this@NoticeMessageFragment.pageNum = pageNum - 1
                    }

                })
    }

    private fun initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.Builder(getView()!!.findViewById<SmartRefreshLayout>(R.id.list_srl_refresh_message_notice)).
        setOnStatusChildClickListener(object : OnStatusChildClickListener {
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

        }).build()
    }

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


}
