/*
 * Shows the class schedule for one day of a school term, under a title of year, term and week
 * label and a strip of seven day cells for that week, Monday first. lazyInit registers with
 * EventBus, sets timeNow to the current moment, wires the views, then asks the server for the
 * term's begin and end times. That reply splits every term day into weeks keyed by labels such as
 * 第3周 and fills the cells for today's week. loadData requests the schedule for the day held in
 * timeNow and feeds it to a RecyclerView adapter that shares classScheduleList. A tap on a filled
 * cell, a type 3 ClassScheduleEvent carrying a week label, a pull to refresh, onResume, or a tap
 * on the empty or error view each load that schedule again.
 */
package com.pelnetro.smartcampus.module.application.course

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassScheduleApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.event.ClassScheduleEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.CommonParams
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.pelnetro.smartcampus.entity.result.DateResult
import com.pelnetro.smartcampus.entity.result.SchoolTimeResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.statuslayout.OnStatusChildClickListener
import com.cyretor.nlframe.widget.statuslayout.StatusLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_class_all.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassAllFragment : LazyFragment() {

    /**
     * Created on the first non-empty schedule reply and bound to classScheduleList, so later
     * replies only change that list and notify the adapter.
     */
    var classAllAdapter:ClassAllAdapter?=null
    /**
     * Epoch millis of the day whose schedule loadData requests and whose cell showWeeks marks red.
     */
    private var timeNow:Long=0
    private var type:Int?=null
    /**
     * Holds the term reply from getCurrentSchoolTime, so the title can be rebuilt from its years
     * and term when another week is picked.
     */
    private var dateResult=DateResult()
    private var titleShow=""
    /**
     * Week label such as 第3周, used as the key into schoolHashMap; it stays empty when today is not
     * a term day.
     */
    private var nowWeek=""
    /**
     * Days of the shown week in calendar order; the first week of a term and its last may hold
     * fewer than seven.
     */
    private var selectArray= mutableListOf<SchoolTimeResult>()
    /**
     * Every term day from the begin date to the end date inclusive, in order.
     */
    private val schoolTimeResults = mutableListOf<SchoolTimeResult>()
    /**
     * Week label to the days of that week, filled by getCurrentSchoolTime.
     */
    val schoolHashMap= HashMap<String,MutableList<SchoolTimeResult>>()


    override fun setContentView(): Int = R.layout.fragment_class_all


    /**
     * 刷新组件
     */
    lateinit var refreshLayout: SmartRefreshLayout

    /**
     * 通用的布局管理器
     */
    lateinit var statusLayoutManager: StatusLayoutManager
    override fun lazyInit() {
        // Registered here and unregistered in onDestroy, so onEvent only receives events once the
        // lazy init has run.
        EventBus.getDefault().register(this)
        timeNow= TimeUtils.getNowMills()
        initView()
        // initData runs after initView because its reply calls showWeeks, which writes to the day
        // cells.
        initData()
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClassScheduleEvent) {
        when (event.type) {
            3 -> {
                //接受到切换数据的
                nowWeek=event.id
                // dateResult is kept from getCurrentSchoolTime so that the title can be rebuilt
                // when the week changes.
                titleShow="${dateResult.years}年第${dateResult.term}学期$nowWeek"
                // The label must be a key built by getCurrentSchoolTime; an unknown label, or one
                // that arrives before the term reply, throws here.
                selectArray = schoolHashMap[nowWeek]!!
                // The new week opens on its first day, which showWeeks marks and loadData loads.
                timeNow = TimeUtils.date2Millis(selectArray[0].time)
                showWeeks()
                loadData(1)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadData(1)
        // Posted on every resume; this class's own onEvent handles only type 3, so it ignores this
        // type 1 event.
        val classScheduleEvent = ClassScheduleEvent(1, "")
        EventBus.getDefault().post(classScheduleEvent)
    }

    /**
     * 日期格子对应的 selectArray 下标（格子按星期排列，第一格是周一）
     */
    private fun dayIndex(slot: Int) =
        slot - (Calendar.getInstance().apply { time = selectArray[0].time }[Calendar.DAY_OF_WEEK] + 5) % 7

    private fun initView() {
        initRefresh()
        initStatusLayout()
        // Must be found before any loadData reply arrives, since the success handler sets this
        // list's layout manager and adapter.
        mRvList = contentView!!.findViewById(R.id.class_all_rv)
        // Each cell handler follows the same steps: an empty cell has no term day in that slot,
        // and skipping it keeps dayIndex from yielding a negative or too large index. Otherwise it
        // moves timeNow to that day, reloads, and turns only this cell red.
        tv_one.setOnClickListener {
            if(!StringUtils.isEmpty(tv_one.text.toString())){
                LogUtils.i(selectArray[dayIndex(0)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(0)].time)
                loadData(1)
                resetColor()
                tv_one.setTextColor(resources.getColor(R.color.red))
            }
        }
        tv_two.setOnClickListener {
            if(!StringUtils.isEmpty(tv_two.text.toString())){
                LogUtils.i(selectArray[dayIndex(1)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(1)].time)
                loadData(1)
                resetColor()
                tv_two.setTextColor(resources.getColor(R.color.red))
            }
        }
        tv_three.setOnClickListener {
            if(!StringUtils.isEmpty(tv_three.text.toString())){
                LogUtils.i(selectArray[dayIndex(2)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(2)].time)
                loadData(1)
                resetColor()
                tv_three.setTextColor(resources.getColor(R.color.red))
            }
        }
        tv_four.setOnClickListener {
            if(!StringUtils.isEmpty(tv_four.text.toString())){
                LogUtils.i(selectArray[dayIndex(3)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(3)].time)
                loadData(1)
                resetColor()
                tv_four.setTextColor(resources.getColor(R.color.red))

            }
        }
        tv_five.setOnClickListener {
            if(!StringUtils.isEmpty(tv_five.text.toString())){
                LogUtils.i(selectArray[dayIndex(4)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(4)].time)
                loadData(1)
                resetColor()
                tv_five.setTextColor(resources.getColor(R.color.red))
            }
        }
        tv_six.setOnClickListener {
            if(!StringUtils.isEmpty(tv_six.text.toString())){
                LogUtils.i(selectArray[dayIndex(5)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(5)].time)
                loadData(1)
                resetColor()
                tv_six.setTextColor(resources.getColor(R.color.red))
            }
        }
        tv_seven.setOnClickListener {
            if(!StringUtils.isEmpty(tv_seven.text.toString())){
                LogUtils.i(selectArray[dayIndex(6)].time)
                timeNow=TimeUtils.date2Millis(selectArray[dayIndex(6)].time)
                loadData(1)
                resetColor()
                tv_seven.setTextColor(resources.getColor(R.color.red))
            }
        }
    }

    /**
     * 当前页码
     */
    private var pageNum=1
    private fun initRefresh() {
        refreshLayout = contentView!!.findViewById(R.id.class_all_list_srl_refresh)
        // The refresh animation starts at once, and the listener below resets to page 1 and loads
        // the schedule for timeNow.
        refreshLayout.autoRefresh()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum=1
                loadData(pageNum)
            }
        })
    }
    /**
     * 课程表数据
     */
    var classScheduleList= mutableListOf<ClassScheduleResult>()
    /**
     * 初始化页面布局
     */
    private fun initStatusLayout() {
        // Wraps the refresh layout, so the empty, error and loading views replace the list area;
        // both retry taps show loading and reload page 1.
        statusLayoutManager = StatusLayoutManager.Builder(requireView().findViewById(R.id.class_all_list_srl_refresh))
            .setOnStatusChildClickListener(object : OnStatusChildClickListener {
                override fun onEmptyChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onErrorChildClick(view: View?) {
                    statusLayoutManager.showLoadingLayout()
                    loadData(1)
                }

                override fun onCustomerChildClick(view: View?) {
                }
            }).build()
    }
    private lateinit var mRvList:RecyclerView
    /**
     * The parameter pageNum shadows the field of the same name. The parameter decides whether the
     * list is cleared, while the show…Layout methods read the field.
     */
    private fun loadData(pageNum: Int) {
        val commonParams = CommonParams()
        commonParams.time=timeNow

        HttpHelper.create(ClassScheduleApi::class.java).getClassSchedule(commonParams)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<ClassScheduleResult>>(activity) {
                override fun onHandleSuccess(data: List<ClassScheduleResult>) {
                    // On an empty reply the previous items stay in classScheduleList, and the
                    // empty layout covers them.
                    if (data.isEmpty()) {
                        showEmptyLayout()
                    } else {
                        showSuccessLayout()
                        if (pageNum == 1) {
                            classScheduleList.clear()
                        }
                        classScheduleList.addAll(data)
                        // The adapter keeps this same list instance, so the list must be changed
                        // in place rather than replaced for notifyDataSetChanged to show the new
                        // items.
                        if(null==classAllAdapter){
                            classAllAdapter= ClassAllAdapter(context,classScheduleList)
                            mRvList.layoutManager=
                                LinearLayoutManager(
                                    context
                                )
                            mRvList.adapter=classAllAdapter
                        }else{
                            classAllAdapter!!.notifyDataSetChanged()
                        }
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // Any error code gives the same error layout; its retry tap calls loadData(1)
                    // again.
                    showErrorLayout()
                }
            })
    }

    private fun initData() {
        getCurrentSchoolTime()
    }
    /**
     * 显示空布局
     */
    fun showEmptyLayout() {
        if (pageNum == 1) {
            //空数据只出现在第一页的时候，直接显示空布局
            refreshLayout.finishRefresh()
            statusLayoutManager.showEmptyLayout()
        } else {
            //如果是加载更多的时候，直接设置加在完成了，并提示用户没有更多了
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * 显示请求失败布局
     */
    fun showErrorLayout() {
        if (pageNum == 1) {
            //第一页请求失败时，直接显示错误布局
            refreshLayout.finishRefresh()
            statusLayoutManager.showErrorLayout()
        } else {
            //如果是加载更多的时候，直接设置加在失败了,可以重新加载
            refreshLayout.finishLoadMore()
        }
    }

    /**
     * 显示成功布局
     */
    fun showSuccessLayout() {
        // With pageNum 1 this stops the refresh animation that autoRefresh or a pull started, then
        // shows the list.
        if (pageNum == 1) {
            refreshLayout.finishRefresh()
            statusLayoutManager.showSuccessLayout()
        } else {
            refreshLayout.finishLoadMore()
        }
    }
    /**
     * 1、获取开学时间
     */
    private fun getCurrentSchoolTime(){
        HttpHelper.create(ClassScheduleApi::class.java).getCurrentSchoolTime(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<DateResult>(context) {
                override fun onHandleSuccess(data: DateResult) {
                    // Kept for onEvent, which rebuilds the title from it when the week changes.
                    dateResult=data
                    //开学时间到放假时间
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val beginTime = dateFormat.format(TimeUtils.millis2Date(data.beginTime)).toString()
                    val endTime = dateFormat.format(TimeUtils.millis2Date(data.endTime)).toString()

                    // The times are formatted to yyyy-MM-dd and split so that each Calendar can be
                    // set to that day; Calendar months are zero-based, hence the minus one below.
                    val startParts = beginTime.split("-")
                    val endParts = endTime.split("-")
                    val start: Calendar = GregorianCalendar()
                    val end: Calendar = GregorianCalendar()

                    val dayOfWeekNamesArray = DateFormatSymbols().weekdays

                    start[startParts[0].toInt(),startParts[1].toInt() - 1] = startParts[2].toInt()
                    end[endParts[0].toInt(), endParts[1].toInt() - 1] = endParts[2].toInt()
                    end.add(Calendar.DAY_OF_YEAR, 1) //add one day to make inclusive
                    // Weeks are numbered from 1; a term that starts midweek has a short first
                    // week.
                    var indexWeeks=1
                    while (start.before(end)) {
                        val schoolHashMapList = mutableListOf<SchoolTimeResult>()
                        // A fresh list replaces this key on every day of the week, but nothing is
                        // added until the second loop, so each label ends with one list holding
                        // all its days.
                        schoolHashMap["第" + indexWeeks + "周"]=schoolHashMapList
                        val schoolTimeResult= SchoolTimeResult()
                        schoolTimeResult.count = "第" + indexWeeks + "周"
                        schoolTimeResult.time = java.sql.Date(start.time.time)
                        // DateFormatSymbols.weekdays is indexed by the Calendar DAY_OF_WEEK
                        // constants, so this gives the default-locale name of the day.
                        schoolTimeResult.week = dayOfWeekNamesArray[start[Calendar.DAY_OF_WEEK]]
                        schoolTimeResults.add(schoolTimeResult)
                        // Weeks run Monday to Sunday: if the term starts on a Wednesday, Wednesday
                        // to Sunday are 第1周 and the next Monday opens 第2周.
                        if (start[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                            indexWeeks ++
                        }
                        start.add(Calendar.DAY_OF_YEAR, 1)
                    }
                    val currentTime = dateFormat.format(TimeUtils.millis2Date(TimeUtils.getNowMills())).toString()
                    if (schoolTimeResults.size > 0) {
                        for (index in schoolTimeResults.indices) {
                            //找到当前时间是--哪个时段
                            if (dateFormat.format(schoolTimeResults[index].time).toString() == currentTime) {
                                nowWeek = schoolTimeResults[index].count
                                LogUtils.i("当前时间是-" + schoolTimeResults[index].count)
                            }
                            // Every label was put in the map by the first loop, so each day lands
                            // in its week's list in date order.
                            schoolHashMap[schoolTimeResults[index].count]?.add(schoolTimeResults[index])
                        }
                    }
                    titleShow="${data.years}年第${data.term}学期$nowWeek"
                    // If today is not a term day, nowWeek stays "" and has no entry in the map: no
                    // week is shown until one is picked.
                    selectArray = schoolHashMap[nowWeek] ?: return
                    for(i in selectArray.indices){
                        LogUtils.i("选择了-"+selectArray[i].time)
                    }
                    showWeeks()
                }
            })
    }
    /**
     * 重置日期文字颜色
     */
    private fun resetColor(){
        tv_one.setTextColor(resources.getColor(R.color.white))
        tv_two.setTextColor(resources.getColor(R.color.white))
        tv_three.setTextColor(resources.getColor(R.color.white))
        tv_four.setTextColor(resources.getColor(R.color.white))
        tv_five.setTextColor(resources.getColor(R.color.white))
        tv_six.setTextColor(resources.getColor(R.color.white))
        tv_seven.setTextColor(resources.getColor(R.color.white))
    }
    /**
     * 把当前周的日期按星期填入日期格子，并标红正在显示的那一天
     */
    private fun showWeeks(){
        // Colors are reset before marking, so only the cell for timeNow's day stays red.
        class_all_title.text=titleShow
        resetColor()
        val shownDay = TimeUtils.millis2String(timeNow, "yyyy-MM-dd")
        // dayIndex subtracts the first day's Monday-based position: a week starting on a Wednesday
        // gives (4 + 5) % 7 = 2, so the Monday slot maps to index -2, which getOrNull turns into
        // an empty cell, and the Wednesday slot maps to index 0. Slots past the end of a short
        // last week are also left empty.
        listOf(tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven).forEachIndexed { slot, tv ->
            val day = selectArray.getOrNull(dayIndex(slot))?.time?.toString()
            // java.sql.Date prints as yyyy-mm-dd, so the third part is the two-digit day of the
            // month, such as 05.
            tv.text = day?.split("-")?.get(2) ?: ""
            if (day == shownDay) {
                tv.setTextColor(resources.getColor(R.color.red))
            }
        }
    }
}
