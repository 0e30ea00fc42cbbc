/*
 * Shows a pull-to-refresh list of class schedule entries for the instant the fragment was first
 * initialised, with a status overlay for loading, empty and error states. lazyInit captures that
 * instant, then sets up the refresh layout, the status manager that wraps it, and the
 * RecyclerView. Each refresh or retry calls loadData, and its response either switches the overlay
 * or refills classScheduleList and the adapter. The show*Layout helpers read the pageNum field to
 * choose between ending a refresh with an overlay change and ending a load-more.
 */
package com.pelnetro.smartcampus.module.application.course

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassScheduleApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.ClassScheduleEvent
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class ClassScheduleFragment : LazyFragment() {

    private lateinit var mRvList: RecyclerView
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var statusLayoutManager: StatusLayoutManager
    private var type: Int? = null
    /**
     * Set once in lazyInit, so every later refresh requests the schedule for that same instant
     * rather than the current time.
     */
    private var timeNow: Long = 0
    private var pageNum = 1 //当前页码


    var classNowAdapter: ClassNowDataAdapter? = null
    var classScheduleList: MutableList<ClassScheduleResult> = mutableListOf()

    override fun setContentView(): Int {
        return R.layout.fragment_class_schedule
    }

    override fun lazyInit() {
        timeNow = TimeUtils.getNowMills()
        initView()
        initData()
    }

    private fun initView() {
        initRefresh()
        initStatusLayout()
        mRvList = contentView!!.findViewById(R.id.class_now_rv)

    }

    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.class_now_list_srl_refresh)
        refreshLayout.autoRefresh()
        // Pulling down restarts from the first page, which also sends the show*Layout helpers into
        // their first-page branch.
        refreshLayout.setOnRefreshListener {
            pageNum = 1
            loadData(pageNum)
        }

    }

    private fun initStatusLayout() {
        // The overlay is built around the refresh layout found from the fragment's root view, so
        // its empty, error and loading screens take that layout's place; both retry taps show
        // loading and request page 1.
        statusLayoutManager = StatusLayoutManager.Builder(view!!.findViewById<SmartRefreshLayout>(R.id.class_now_list_srl_refresh))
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

            }).build()
    }

    /**
     * The request carries only the captured timestamp; the pageNum argument only decides whether
     * earlier items are dropped before the new ones are appended.
     */
    private fun loadData(pageNum: Int) {
        val params = CommonParams()
        params.setTime(timeNow)
        HttpHelper.create(ClassScheduleApi::class.java).getClassSchedule(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<ClassScheduleResult>>(activity) {
                override fun onHandleSuccess(data: List<ClassScheduleResult>) {


                    // An empty response leaves classScheduleList and the adapter untouched and
                    // only changes the status display.
                    if (data.isEmpty()){
                        showEmptyLayout()
                    }else{
                        showSuccessLayout()
                        if (pageNum == 1){
                            classScheduleList.clear()
                        }
                        classScheduleList.addAll(data)

                        // The layout manager and adapter are attached on the first non-empty
                        // result, and later results only need a change notification. Example: a
                        // first load of 3 items creates the adapter over those 3; a refresh
                        // returning 5 clears the list, adds 5 and notifies.
                        if (classNowAdapter == null){
                            classNowAdapter =  ClassNowDataAdapter(
                                context,
                                classScheduleList
                            )
                            mRvList.setLayoutManager(LinearLayoutManager(context))
                            mRvList.setAdapter(classNowAdapter)
                        }else{
                            classNowAdapter!!.notifyDataSetChanged()
                        }
                    }


                }

                override fun onHandleError(code: Int, message: String) {
                    showErrorLayout()
                }
            })
    }

    /**
     * With pageNum 1 the refresh spinner stops and the empty screen replaces the list; otherwise
     * the load-more footer is marked as having no more data.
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

    private fun initData() {

    }


    /**
     * Runs on every resume, so a ClassScheduleEvent of type 2 with an empty string is posted each
     * time this page becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        val event = ClassScheduleEvent(type = 2, "")
        EventBus.getDefault().post(event)
    }
}
