/*
 * Lets the user pick access-control channels from a list fetched from the server, filter them by
 * keyword and send the picked ones back over EventBus. channelList holds the full loaded data, and
 * searchChannelList is the list the adapter displays; load, search and select-all each refill it
 * from channelList. Checkbox toggles arrive from VisitorChannelAdapter as type-1 events and mark
 * the shown item. The confirm button posts a type-2 event with the selected names and ids joined
 * by commas, then closes the screen.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.VisitorApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.VisitorChannelEvent
import com.pelnetro.smartcampus.entity.params.PageParams
import com.pelnetro.smartcampus.entity.result.VisitorChannelResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VisitorChannelActivity : BaseActivity() {
    /**
     * Built in initStatusLayout around the refresh layout; it swaps between the loading, empty,
     * error and content views.
     */
    lateinit var statusLayoutManager: StatusLayoutManager
    lateinit var refreshLayout: SmartRefreshLayout
    /**
     * The show*Layout methods use this to choose first-page handling over load-more handling.
     */
    private var pageNum = 1
    /**
     * Substring that searchData filters on; it is read from the search box when the keyboard's
     * search action fires.
     */
    private var keyWord = ""
    /**
     * Created on the first non-empty load and bound to searchChannelList, so later changes to that
     * list only need notifyDataSetChanged.
     */
    private var adapter: VisitorChannelAdapter? =null
    /**
     * Full result of the last non-empty load; search, select-all and confirm all read from it.
     */
    private val channelList = arrayListOf<VisitorChannelResult>()
    /**
     * Displayed list, holding the same item objects as channelList, so an isSelected change made
     * through one list is seen through the other.
     */
    private val searchChannelList = arrayListOf<VisitorChannelResult>()
    /**
     * Registering here lets onEvent receive the row checkbox events; onDestroy unregisters.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
        initRefresh()
        initStatusLayout()
        EventBus.getDefault().register(this)
    }

    private fun initView(){
        // The title bar's right button serves as the select-all toggle.
        val rightBtn = initTitleBar().btnRight
        findViewById<EditText>(R.id.visitor_channel_et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false leaves other editor actions
                // to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hides the soft keyboard using the window token of the focused view.
                    imm.hideSoftInputFromWindow(currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    keyWord = findViewById<EditText>(R.id.visitor_channel_et_search).text.toString()
                    searchData()
                    return true
                }
                return false
            }
        })

        rightBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The button's own label holds the toggle state: its current text decides whether
                // all items are selected or cleared, and the label is then swapped.
                if(rightBtn.text == "全选"){
                    rightBtn.text = "取消"
                   setSelectedState(true)
                }else{
                    rightBtn.text = "全选"
                    setSelectedState(false)
                }
            }

        })
        findViewById<SuperButton>(R.id.visitor_channel_sb_sure).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               // Both strings are built in step from every selected item in channelList, including
               // items the current search hides; for example, selected ids 3 and 7 give "3,7," and
               // then "3,7" once trimmed.
               val sbChannel = StringBuilder()
               val sbChannelId = StringBuilder()
               channelList.forEach {
                   if(it.isSelected){
                       sbChannel.append(it.spaceName + it.deviceName + ",")
                       sbChannelId.append("${it.id},")
                   }
               }
               // With nothing selected no event is posted, but the screen still finishes.
               if(sbChannel.isNotEmpty()){
                   val channelEvent = VisitorChannelEvent()
               // The substring drops the trailing comma.
               channelEvent.channelName = sbChannel.substring(0, sbChannel.length-1)
                   channelEvent.channelId = sbChannelId.substring(0, sbChannelId.length-1)
                   // Type 2 marks a confirmed selection, unlike the adapter's type-1 row events;
                   // this activity's onEvent ignores it.
                   channelEvent.type = 2
                   LogUtils.e(channelEvent.channelId)
                   EventBus.getDefault().post(channelEvent)
               }
                finish()
            }

        })

    }

    /**
     * Refills the displayed list with channelList items whose channelName contains keyWord
     * (case-sensitive); the adapter sees the change because it holds the same list instance.
     */
    private fun searchData(){
        searchChannelList.clear()
        channelList.forEach {
            if(it.channelName.contains(keyWord)){
                searchChannelList.add(it)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets every item's flag and refills the displayed list with all of channelList, so any active
     * search filter is replaced by the full list.
     */
    private fun setSelectedState(isSelected: Boolean){
        searchChannelList.clear()
        channelList.forEach {
            it.isSelected = isSelected
            searchChannelList.add(it)
        }
        adapter?.notifyDataSetChanged()
    }


    private fun initRefresh(){
        // autoRefresh starts the first load; pulling down later calls loadData again.
        refreshLayout = findViewById(R.id.visitor_channel_list_srl_refresh)
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    private fun initStatusLayout(){
        // Tapping the empty or error view shows the loading view and reloads.
        statusLayoutManager = StatusLayoutManager.Builder(findViewById<SmartRefreshLayout>(R.id.visitor_channel_list_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onCustomerChildClick(view: View?) {}
                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData()
                }

                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData()
                }
            }).build()
    }

    /**
     * On the first page it stops the refresh animation and switches the status view; otherwise it
     * only ends the load-more.
     */
    fun showEmptyLayout() {
        if(pageNum ==1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else{
            // Also marks that no further pages exist.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    fun showErrorLayout() {
        if (pageNum == 1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else{
            refreshLayout.finishLoadMore()
        }
    }

    fun showSuccessLayout() {
        if(pageNum ==1){
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        }else{
            refreshLayout.finishLoadMore()
        }
    }

    private fun loadData(){
        // Requests the channel list with default PageParams; BaseObserver passes the outcome to
        // onHandleSuccess or onHandleError.
        HttpHelper.create(VisitorApi::class.java)
            .getAcsList(PageParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<MutableList<VisitorChannelResult>>(this){
                override fun onHandleSuccess(data: MutableList<VisitorChannelResult>) {
                    // An empty result leaves the previously loaded lists and the adapter
                    // untouched.
                    if(data.isEmpty()){
                        showEmptyLayout()
                    } else{
                        showSuccessLayout()
                        // Both lists are replaced with the new items, so any search filter and
                        // earlier selections are discarded.
                        channelList.clear()
                        searchChannelList.clear()
                        channelList.addAll(data)
                        searchChannelList.addAll(data)
                        // The first non-empty load sets up the RecyclerView; later loads only
                        // notify the existing adapter.
                        if(adapter == null){
                            adapter = VisitorChannelAdapter(this@VisitorChannelActivity, searchChannelList)
                           findViewById<RecyclerView>(R.id.visitor_channel_list_rv).layoutManager = LinearLayoutManager(this@VisitorChannelActivity)
                            findViewById<RecyclerView>(R.id.visitor_channel_list_rv).adapter = adapter
                        }else{
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                }

            })

    }

    // Positions come from the adapter, which shows searchChannelList
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(channelEvent: VisitorChannelEvent){
        // Type-2 events posted by this activity's own confirm button also reach here while it is
        // registered, and they are skipped.
        if(channelEvent.type == 1){
            // The item is changed in place; because the object is shared with channelList, the
            // confirm button sees the new flag.
            val channelData = searchChannelList[channelEvent.position]
            channelData.isSelected = channelEvent.isSelected
            searchChannelList[channelEvent.position] = channelData
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events from being delivered to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initContentView() = R.layout.activity_visitor_channel
}
