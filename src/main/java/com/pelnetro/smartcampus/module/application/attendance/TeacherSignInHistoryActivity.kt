/*
 * Shows a teacher's attendance history around a month calendar: a count of each status for the
 * selected month and a list of the selected day's sign-in records. curTime holds the selected
 * moment in milliseconds, and both requests build their date parameter from it. The month request
 * sends it as "yyyy-MM" and the day request sends it as "yyyy-MM-dd". init must run initCalendar
 * before initData, so curTime holds the current time when the first two requests are sent. After
 * that, calendar callbacks update curTime and start one request or the other, and the header label
 * follows month changes.
 */
package com.pelnetro.smartcampus.module.application.attendance

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AttendanceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.enum_.TeacherStatusType
import com.pelnetro.smartcampus.entity.params.AttendanceParams
import com.pelnetro.smartcampus.entity.result.AttendanceMonthResult
import com.pelnetro.smartcampus.entity.result.TeacherAttendanceResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import kotlinx.android.synthetic.main.activity_teacher_sign_in_history.*

import java.text.SimpleDateFormat

class TeacherSignInHistoryActivity : BaseActivity(),  CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener {

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // curTime is taken from the view's selected day, not from the calendar argument, which may
        // be null as the check below shows.
        sign_in_calendar_view.selectedCalendar.let {
            curTime = it.timeInMillis
        }
        // A click loads that day's records, otherwise the month statistics are reloaded
        if (isClick){
            getListForTeacher()
        }else{
            getDormAttendanceList()
        }
        if (null != calendar) {
            LogUtils.i("onCalendarSelect:" + isClick + " " + calendar.year + " - " + calendar.month + " - " +calendar.day)
        }
    }

    override fun onMonthChange(year: Int, month: Int) {
        // The month is written without padding, so month 3 reads "3月". Before the first change,
        // initCalendar's "yyyy年MM月" pattern showed "03月".
        sign_in_tv_date.text = "$year" + "年" + month + "月"
    }


    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun initContentView() = R.layout.activity_teacher_sign_in_history
    /**
     * This one list instance is handed to the adapter once. Later results replace its contents in
     * place, so notifyDataSetChanged sees them.
     */
    private val teacherDayList = ArrayList<TeacherAttendanceResult>()
    /**
     * Created on the first non-empty day result and reused after that.
     */
    private var teacherSignInHistoryAdapter: TeacherSignInHistoryAdapter? = null
    /**
     * The selected moment in epoch milliseconds, read by both requests. It stays 0 until
     * initCalendar sets it to now.
     */
    var curTime: Long = 0
    /**
     * The order matters: initCalendar sets the curTime that initData's requests format.
     */
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initCalendar()
        initView()
        initData()
    }

    //初始化数据
    private fun initData() {
        getDormAttendanceList()
        getListForTeacher()
    }

    private fun getListForTeacher() {
        val attendanceParams = AttendanceParams()
        // The full selected day is formatted, so a click on a day asks for that day's records
        // only.
        attendanceParams.date = TimeUtils.millis2String(curTime, SimpleDateFormat("yyyy-MM-dd"))
        HttpHelper.create(AttendanceApi::class.java).getListForTeacher(attendanceParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<TeacherAttendanceResult>>(this@TeacherSignInHistoryActivity) {
                    override fun onHandleSuccess(data: List<TeacherAttendanceResult>) {
                        LogUtils.i("getListForTeacher:$data")
                        // A non-empty result hides the include_teacher_history placeholder and
                        // shows the list. An empty result does the reverse.
                        if (data.isNotEmpty()) {
                            LogUtils.i("getListForTeacher:111")
                            include_teacher_history.visibility = View.GONE
                            rl_teacher_history.visibility = View.VISIBLE
                            teacherDayList.clear()
                            teacherDayList.addAll(data)
                            // The adapter and layout manager are attached only once. Later results
                            // reuse the same list and only refresh the adapter.
                            if (teacherSignInHistoryAdapter == null) {
                                teacherSignInHistoryAdapter = TeacherSignInHistoryAdapter(this@TeacherSignInHistoryActivity, teacherDayList)
                                rl_teacher_history.layoutManager = LinearLayoutManager(this@TeacherSignInHistoryActivity)
                                rl_teacher_history.adapter = teacherSignInHistoryAdapter
                                teacherSignInHistoryAdapter!!.setOnItemClickListener { view, position ->
                                }
                            } else {
                                teacherSignInHistoryAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            LogUtils.i("getListForTeacher:222")
                            include_teacher_history.visibility = View.VISIBLE
                            rl_teacher_history.visibility = View.GONE
                        }
                    }

                })
    }

    private fun getDormAttendanceList() {
        val attendanceParams = AttendanceParams()
        // Only the year and month of curTime are sent, so any day in the same month gives the same
        // statistics.
        attendanceParams.date = TimeUtils.millis2String(curTime, SimpleDateFormat("yyyy-MM"))
        HttpHelper.create(AttendanceApi::class.java).getTeacherAttendanceMonthStatistics(attendanceParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<AttendanceMonthResult>(this@TeacherSignInHistoryActivity) {
                    override fun onHandleSuccess(data: AttendanceMonthResult) {
                        LogUtils.i("getDormAttendanceList:" + data)
                        var normalCount = 0
                        var absentCount = 0
                        var lateCount = 0
                        var leaveCount = 0
                        var leaveEarlyCount = 0
                        // Each record's status is compared with the ordinal of a TeacherStatusType
                        // constant, so the numbers in the response must follow the enum's
                        // declaration order. A status that matches none of the five constants is
                        // not counted anywhere.
                        data.attendanceList.forEach {
                            val status = it.status
                            if (status == TeacherStatusType.Normal.ordinal) {
                                normalCount++
                            } else if (status == TeacherStatusType.Late.ordinal) {
                                lateCount++
                            } else if (status == TeacherStatusType.LeaveEarly.ordinal) {
                                leaveEarlyCount++
                            } else if (status == TeacherStatusType.Absence.ordinal) {
                                absentCount++
                            } else if (status == TeacherStatusType.Leave.ordinal) {
                                leaveCount++
                            }

                        }
                        sign_in_tv_norma.text = "正常 " + normalCount
                        sign_in_tv_absent.text = "缺勤 " + absentCount
                        sign_in_tv_leave.text = "请假 " + leaveCount
                        sign_in_tv_late.text = "迟到 " + lateCount
                        sign_in_tv_leave_early.text = "早退 " + leaveEarlyCount
                        // The days-attended figure counts only Normal records. Late and LeaveEarly
                        // records are not added to it.
                        sign_in_tv_day_count.text = "本月出勤 " + normalCount + " 天"

                    }

                })
    }

    private fun initView() {
        // Paging the calendar fires onMonthChange, which rewrites the header label.
        sign_in_tv_previous.setOnClickListener { sign_in_calendar_view.scrollToPre() }
        sign_in_tv_next.setOnClickListener { sign_in_calendar_view.scrollToNext() }
    }

    private fun initCalendar() {
        val monthFormat = SimpleDateFormat("yyyy年MM月")
        sign_in_tv_date.text = TimeUtils.getNowString(monthFormat)
        sign_in_calendar_view.setOnMonthChangeListener(this)
        sign_in_calendar_view.setOnCalendarSelectListener(this)
        // This must be set before initData runs, or both requests would format time 0 instead of
        // now.
        curTime = TimeUtils.getNowMills()
    }

}
