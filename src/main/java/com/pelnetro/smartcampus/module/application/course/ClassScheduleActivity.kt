/*
 * Shows a schedule screen with a "today" tab and an "all" tab over a pager, and fetches the term's
 * start and end dates. From those dates it builds one SchoolTimeResult per day, groups the days
 * under week labels in schoolHashMap, and records the label of the week that holds today. The
 * title bar's right button opens a week picker sized from that map. Choosing a week posts a
 * ClassScheduleEvent of type 3 that carries the label. Events of type 1 and 2 show or hide the
 * button. The activity registers with EventBus in init and unregisters in onDestroy.
 */
package com.pelnetro.smartcampus.module.application.course

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassScheduleApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.event.ClassScheduleEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.DateResult
import com.pelnetro.smartcampus.entity.result.SchoolTimeResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.activity_class_schedule.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 课表
 */
class ClassScheduleActivity : BaseActivity() {

    /**
     * Holds one entry per day from the term's first day to its last, in date order, filled by the
     * second pass in onHandleSuccess.
     */
    private val schoolTimeResults = arrayListOf<SchoolTimeResult>()
    /**
     * Keys are the labels 第1周 to 第N周 with no gaps, because weekCount starts at 1 and only ever
     * rises by one. Each value lists that week's days in date order.
     */
    val schoolHashMap = HashMap<String, MutableList<SchoolTimeResult>>()
    /**
     * Stays empty unless today's date matches one of the term's days.
     */
    private var nowWeek = ""
    override fun initContentView(): Int = R.layout.activity_class_schedule

    @SuppressLint("InflateParams")
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        titleBarRight = initTitleBar()
            .getBtnRight()
        titleBarRight.setOnClickListener {
            showSelectWeek()
        }
        val mTitleList = mutableListOf<String>("今日", "全部")
        val fragments = arrayListOf<Fragment>()
        val classScheduleFragment = ClassScheduleFragment()
        val allScheduleFragment = ClassAllFragment()
        fragments.add(classScheduleFragment)
        fragments.add(allScheduleFragment)
        // The titles and fragments pair up by index, so 今日 goes with ClassScheduleFragment and 全部
        // with ClassAllFragment.
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, mTitleList)
        address_book_vp.adapter = mAdapter
        address_book_tab.setupWithViewPager(address_book_vp)
        // Runs last. Until the request succeeds, schoolHashMap is empty and the week picker shows
        // no entries.
        getCurrentSchoolTime()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClassScheduleEvent) {
        // Types other than 1 and 2 are ignored. That includes type 3, which this activity posts
        // itself and so also receives.
        when (event.type) {
            1 -> {
                titleBarRight.visibility = View.VISIBLE
            }
            2 -> {
                titleBarRight.visibility = View.GONE
            }

        }
    }

    lateinit var mAdapter: BaseFragmentAdapter
    private lateinit var titleBarRight: TextView

    private fun showSelectWeek() {
        // Labels are rebuilt from 1 up to the map size. Because the keys are exactly 第1周 to 第N周,
        // every label matches a key, and the !! lookup below finds a list.
        val mainCategory = Array(schoolHashMap.size) { "" }
        for (i in 0 until schoolHashMap.size) {
            mainCategory[i] = "第${i + 1}周"
        }
        XPopup.Builder(this)
            .asCenterList("请选择周", mainCategory, null,
                OnSelectListener { position, text ->
                    LogUtils.i("选择了-${mainCategory[position]}")
                    val mainList = schoolHashMap[mainCategory[position]]!!
                    for (i in mainList.indices) {
                        LogUtils.i("选择了-${mainList[i].time}")
                    }
                    // The event's second value is the chosen week label, for example 第3周. This
                    // activity does nothing with type 3 itself.
                    val classScheduleEvent = ClassScheduleEvent(3, mainCategory[position])
                    EventBus.getDefault().post(classScheduleEvent)
                })
            .show()
    }

    private fun getCurrentSchoolTime() {
        HttpHelper.create<ClassScheduleApi>(ClassScheduleApi::class.java)
            .getCurrentSchoolTime(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<DateResult>(this) {
                override fun onHandleSuccess(data: DateResult) {
                    // The millis are formatted in the default time zone and split into year, month
                    // and day strings. For example 2020-09-07 becomes ["2020","09","07"].
                    val nowBeginTime = SimpleDateFormat("yyyy-MM-dd")
                        .format(TimeUtils.millis2Date(data.beginTime))
                        .split("-")
                    val nowEndTime = SimpleDateFormat("yyyy-MM-dd")
                        .format(TimeUtils.millis2Date(data.endTime))
                        .split("-")

                    val start = GregorianCalendar()
                    val end = GregorianCalendar()
                    val weeks = DateFormatSymbols().weekdays
                    //开学时间
                    start.set(nowBeginTime[0].toInt(), nowBeginTime[1].toInt() - 1, nowBeginTime[2].toInt())
                    //放假时间
                    end.set(nowEndTime[0].toInt(), nowEndTime[1].toInt() - 1, nowEndTime[2].toInt())
                    // Moving end one day later lets the strict before() check still include the
                    // term's last day.
                    end.add(Calendar.DAY_OF_YEAR, 1)
                    var weekCount = 1
                    // Weeks close after each Sunday. A term running Friday to the next Tuesday
                    // puts Fri, Sat and Sun in 第1周 and Mon and Tue in 第2周.
                    while (start.before(end)) {
                        val mainList = arrayListOf<SchoolTimeResult>()
                        schoolHashMap["第${weekCount}周"] = mainList
                        val schoolTimeResult = SchoolTimeResult()
                        schoolTimeResult.count = "第${weekCount}周"
                        schoolTimeResult.time = java.sql.Date(start.time.time)
                        // The weekdays array is indexed by DAY_OF_WEEK, 1 for Sunday to 7 for
                        // Saturday, so this stores the local name of the day.
                        schoolTimeResult.week = weeks[start[Calendar.DAY_OF_WEEK]]
                        schoolTimeResults.add(schoolTimeResult)
                        if (start[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                            weekCount++
                        }
                        start.add(Calendar.DAY_OF_YEAR, 1)
                    }

                    val nowTime = SimpleDateFormat("yyyy-MM-dd")
                        .format(TimeUtils.millis2Date(TimeUtils.getNowMills()))

                    if (schoolTimeResults.size > 0) {
                        for (i in 0 until schoolTimeResults.size) {
                            // Dates are compared as yyyy-MM-dd strings, so only the day matters,
                            // not the time stored with it.
                            if (SimpleDateFormat("yyyy-MM-dd").format(schoolTimeResults[i].time) == nowTime) {
                                nowWeek = schoolTimeResults[i].count
                                LogUtils.i("当前时间是-${schoolTimeResults[i].count}")
                            }
                            // Days are appended in the order of schoolTimeResults, so each week's
                            // list stays in date order.
                            val mainList = schoolHashMap[schoolTimeResults[i].count]
                            mainList?.add(schoolTimeResults[i])
                        }
                    }
                }
            })
    }

}
