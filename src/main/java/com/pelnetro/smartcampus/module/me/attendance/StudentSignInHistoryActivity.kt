/*
 * Shows a student's dorm attendance by month on a calendar, marking each day by status and
 * counting normal, absent and leave days. curTime holds the day in focus. It starts at now, and on
 * start both the month statistics and that day's details are loaded. Tapping a day reloads only
 * that day, whose records replace that date's entries in monthList; any other selection updates
 * the month header and reloads the whole month. Each response ends in setCalendarData, which
 * redraws all marks and totals from monthList.
 */
package com.pelnetro.smartcampus.module.me.attendance

import android.os.Bundle

import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AttendanceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.AttendanceParams
import com.pelnetro.smartcampus.entity.result.AttendanceMonthResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_student_sign_in_history.*

class StudentSignInHistoryActivity : BaseActivity(), CalendarView.OnMonthChangeListener,
    CalendarView.OnCalendarSelectListener {
    // Milliseconds of the day in focus. Both requests format their date from it, so it must be set
    // before either is called.
    var curTime = 0L
    // The shown month's records; a day's records replace only that day among them.
    private var monthList: List<AttendanceMonthResult.AttendanceListBean> = ArrayList()

    override fun initContentView(): Int {
        return R.layout.activity_student_sign_in_history
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initCalendar()
        initView()
    }

    private fun initCalendar() {
        // The header starts at the current month; after that, onCalendarSelect updates it from
        // curTime.
        sign_in_tv_date.text = TimeUtils.getNowString(SimpleDateFormat("yyyy年MM月"))
        sign_in_calendar_view.setOnMonthChangeListener(this)
        sign_in_calendar_view.setOnCalendarSelectListener(this)
        curTime = TimeUtils.getNowMills()
        // On start, the month's marks and the current day's details are both requested.
        getDormAttendanceMonthStatistics()
        getDormAttendanceList()
    }

    private fun initView() {
        sign_in_tv_previous.setOnClickListener {
            sign_in_calendar_view.scrollToPre()
        }

        sign_in_tv_next.setOnClickListener {
            sign_in_calendar_view.scrollToNext()
        }
    }

    // This does nothing, so month reloads come only through onCalendarSelect.
    override fun onMonthChange(year: Int, month: Int) {
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Reads the calendar's current selection rather than the calendar argument.
        curTime = sign_in_calendar_view.selectedCalendar.timeInMillis
        // A selection not made by a tap (isClick false) switches the header and month data to the
        // selected date's month; a tap loads only that day's records.
        if (!isClick) {
            sign_in_tv_date.text = TimeUtils.millis2String(curTime, SimpleDateFormat("yyyy年MM月"))
            getDormAttendanceMonthStatistics()
        } else {
            getDormAttendanceList()
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    /**
     * 获取宿舍考勤月统计
     */
    private fun getDormAttendanceMonthStatistics() {
        val params = AttendanceParams()
        // The month key, in yyyy-MM form, taken from curTime.
        params.date = TimeUtils.millis2String(curTime, SimpleDateFormat("yyyy-MM"))

        HttpHelper.create(AttendanceApi::class.java).getDormAttendanceMonthStatistics(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<AttendanceMonthResult>(this) {
                override fun onHandleSuccess(data: AttendanceMonthResult) {
                    // The month response replaces monthList entirely, dropping any day records
                    // merged in earlier.
                    monthList = data.attendanceList
                    setCalendarData(monthList)
                }

            })
    }

    /**
     * 获取宿舍单日考勤详情
     */
    private fun getDormAttendanceList() {
        val params = AttendanceParams()
        // The day key, in yyyy-MM-dd form; the merge below matches bean dates against this same
        // string.
        params.date = TimeUtils.millis2String(curTime, SimpleDateFormat("yyyy-MM-dd"))

        HttpHelper.create(AttendanceApi::class.java).getDormAttendanceList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<AttendanceMonthResult>(this) {
                override fun onHandleSuccess(data: AttendanceMonthResult) {
                    // The day's records go into the month's, so the other days keep their marks.
                    monthList = monthList.filter { it.date != params.date } + data.attendanceList
                    setCalendarData(monthList)
                }

            })
    }

    private fun setCalendarData(data: List<AttendanceMonthResult.AttendanceListBean>) {
        // Keyed by the date with its dashes removed; if two beans share a date, the later one's
        // mark wins.
        val map: MutableMap<String, Calendar> = HashMap()
        var content = ""
        var color = 0
        val normalAttendanceList: MutableList<AttendanceMonthResult.AttendanceListBean> = ArrayList()
        val absentAttendanceList: MutableList<AttendanceMonthResult.AttendanceListBean> = ArrayList()
        val leaveAttendanceList: MutableList<AttendanceMonthResult.AttendanceListBean> = ArrayList()
        for (bean in data) {
            // Statuses 1, 3 and 4 map to normal/green, absent/red and leave/orange and count
            // toward their totals. Any other status gets an empty label and color 0 but is still
            // put in the map.
            color = when (bean.status) {
                1 -> {
                    content = "正常"
                    normalAttendanceList.add(bean)
                    resources.getColor(R.color.green)
                }
                3 -> {
                    content = "缺勤"
                    absentAttendanceList.add(bean)
                    resources.getColor(R.color.red)
                }
                4 -> {
                    content = "请假"
                    leaveAttendanceList.add(bean)
                    resources.getColor(R.color.orange)
                }
                else -> {
                    content = ""
                    0
                }
            }

            // yyyy-MM-dd becomes yyyyMMdd, the form that getSchemeCalendar slices.
            val time = bean.date.replace("-", "")
            getSchemeCalendar(time, color, content)?.run {
                map[time] = this
            }

        }

        // Replaces all scheme marks on the calendar with this map.
        sign_in_calendar_view.setSchemeDate(map)

        sign_in_tv_norma.text = "正常 ${normalAttendanceList.size}"
        sign_in_tv_absent.text = "缺勤 ${absentAttendanceList.size}"
        sign_in_tv_leave.text = "请假 ${leaveAttendanceList.size}"
        // The day count includes every record passed in, whatever its status, so it can exceed the
        // sum of the three totals.
        sign_in_tv_day_count.text = "本月出勤${data.size}天"
    }

    /**
     * 由 yyyyMMdd 日期生成带标记的日历日
     */
    private fun getSchemeCalendar(time: String, color: Int, content: String): Calendar? {
        // Slices fixed positions: characters 0–3 give the year, 4–5 the month and the rest the
        // day, so the input must be exactly yyyyMMdd; the month stays 1-based as written. It never
        // returns null, so the caller's run block always stores the result.
        val calendar = Calendar()
        calendar.year = time.substring(0, 4).toInt()
        calendar.month = time.substring(4, 6).toInt()
        calendar.day = time.substring(6).toInt()
        calendar.schemeColor = color //如果单独标记颜色、则会使用这个颜色
        calendar.scheme = content
        return calendar
    }
}
