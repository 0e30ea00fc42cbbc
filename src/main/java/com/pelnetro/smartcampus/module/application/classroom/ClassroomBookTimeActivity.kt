/*
 * Collects a booking day and a start and end time for a classroom, checks the picked day against
 * the server, and forwards the booking to ClassroomBookPersonActivity. A BookingParams object
 * arrives as JSON in the intent. The date and time picker callbacks update it in place, and
 * submitBooking serializes it back to JSON. Picking a day sends that day and the classroom number
 * to checkTimeValid. Its result either fills a two-column grid of already booked periods or hides
 * the grid. Submission goes ahead only after the pickers have filled both the date label and the
 * time label.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassroomBookApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BookingParams
import com.pelnetro.smartcampus.entity.params.CheckTimeValidParams
import com.pelnetro.smartcampus.entity.result.CheckTimeValidResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Describe:约课预定时间页面
 */
class ClassroomBookTimeActivity : BaseActivity() {

    /**
     * Backing list of booked periods for the chosen day; BookTimeAdapter holds this same instance,
     * so it is cleared and refilled in place rather than replaced.
     */
    private val bookTimeList = mutableListOf<CheckTimeValidResult>()
    /**
     * Booking being assembled; it starts as a default object and is replaced only when the intent
     * carries non-empty JSON.
     */
    private var bookingParams: BookingParams = BookingParams()
    /**
     * Minute values handed to both time pickers through setMinuteList; filled in init.
     */
    var list = ArrayList<Int>()
    /**
     * Created on the first non-empty check result and reused for every later result.
     */
    private var bookTimeAdapter: BookTimeAdapter? = null

    override fun initContentView(): Int = R.layout.activity_classroom_booktime

    override fun init(savedInstanceState: Bundle?) {
        val params = intent.getStringExtra(Constants.BookingParams)
        if (!TextUtils.isEmpty(params)) {
            // TypeToken gives Gson the target type; the parsed object keeps fields set before this
            // screen, such as the classroomNo that checkTimeValid sends.
            bookingParams = GsonUtils.fromJson(params, object : TypeToken<BookingParams>() {}.type)
        }
        // Values 0, 15, 30 and 45 are added here, before bindView wires up the pickers that read
        // the list.
        list.add(0)
        list.add(15)
        list.add(30)
        list.add(45)
        initTitleBar()
        bindView()

    }

    /**
     * 校验预定时是否合法
     */
    private fun checkTimeValid(day: String) {
        // Request carries only the picked day and the classroom number from the incoming booking.
        val params = CheckTimeValidParams().apply {
            bookDay = day
            classroomNo = bookingParams.classroomNo
        }
        // ProgressObserver is bound to this activity; only onHandleSuccess is overridden here, so
        // the list and tip change only when the request succeeds.
        HttpHelper.create(ClassroomBookApi::class.java)
                .checkTimeValid(params)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<CheckTimeValidResult>>(this@ClassroomBookTimeActivity) {

                    override fun onHandleSuccess(data: List<CheckTimeValidResult>) {
                        // A non-empty result means some periods of that day are taken, so the tip
                        // switches to the booked message with a red marker and the grid lists
                        // them.
                        if (data.isNotEmpty()) {
                            findViewById<TextView>(R.id.tv_book_time_tips).text = "以上时间段已被预定，请选择其他时间"
                            findViewById<ImageView>(R.id.img_book_time_tips).setImageResource(R.drawable.red_circle)
                            bookTimeList.clear()
                            bookTimeList.addAll(data)
                            findViewById<RecyclerView>(R.id.rl_book_time).visibility = View.VISIBLE
                            // The first result creates the adapter and a two-column grid; later
                            // results only refresh, which works because the adapter shares
                            // bookTimeList.
                            if (bookTimeAdapter == null) {
                                bookTimeAdapter = BookTimeAdapter(this@ClassroomBookTimeActivity, bookTimeList)
                                findViewById<RecyclerView>(R.id.rl_book_time).layoutManager = GridLayoutManager(this@ClassroomBookTimeActivity, 2)
                                findViewById<RecyclerView>(R.id.rl_book_time).adapter = bookTimeAdapter
                            } else {
                                bookTimeAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            // An empty result clears the list, hides the grid and shows the
                            // no-bookings tip with a blue marker; an existing adapter is not
                            // notified while its view is gone.
                            bookTimeList.clear()
                            findViewById<RecyclerView>(R.id.rl_book_time).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_book_time_tips).text = "暂无被预定"
                            findViewById<ImageView>(R.id.img_book_time_tips).setImageResource(R.drawable.blue_circle)
                        }


                    }
                }
                )


    }

    /**
     * Wires the back button to finish, the next button to submitBooking and the two rows to the
     * date and time pickers.
     */
    private fun bindView() {
        findViewById<Button>(R.id.btn_classroom_booktiem_before).setOnClickListener { this@ClassroomBookTimeActivity.finish() }
        findViewById<Button>(R.id.btn_classroom_booktime_next).setOnClickListener { submitBooking() }
        findViewById<RelativeLayout>(R.id.classroom_rl_book_data).setOnClickListener { showDatePeriodPicker() }
        findViewById<RelativeLayout>(R.id.classroom_rl_book_time).setOnClickListener { showTimePeriodPicker() }
    }

    /**
     * 选择日期弹框
     */
    private fun showDatePeriodPicker() {
        // The range starts at the current moment with no upper bound, so days before today cannot
        // be picked.
        val startDate = Calendar.getInstance()
        startDate.time = TimeUtils.getNowDate()
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The day is formatted as yyyy-MM-dd and used three ways: shown in the label, sent to
            // checkTimeValid and stored in bookingParams.bookDay.
            val currentDate = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM-dd"))
            findViewById<TextView>(R.id.classroom_tv_book_data).text = currentDate
            checkTimeValid(currentDate)
            bookingParams.bookDay = currentDate
        }).setType(booleanArrayOf(true, true, true, false, false, false)) //三种选择年月日
                .setRangDate(startDate, null) //设置选择日期范围
                .setLabel("年", "月", "日", "", "", "") //设置单位
                .build().show()
    }

    /**
     * 选择时间弹框
     */
    private fun showTimePeriodPicker() {
        // Two pickers are chained: confirming a start time opens a second picker for the end time,
        // and nothing is stored until the second one is confirmed.
        val startDate = Calendar.getInstance()
        startDate.time = TimeUtils.getNowDate()
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            val beginTime = TimeUtils.date2String(calendar.time, SimpleDateFormat("HH:mm"))
            TimePickerBuilder(this@ClassroomBookTimeActivity, OnTimeSelectListener { date, _ ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                val endTime = TimeUtils.date2String(calendar.time, SimpleDateFormat("HH:mm"))
                // Both times are HH:mm, so picking 9:15 and then 10:30 shows 09:15-10:30 and
                // stores the two parts separately.
                findViewById<TextView>(R.id.classroom_tv_book_time).text = "$beginTime-$endTime"
                bookingParams.beginTime = beginTime
                bookingParams.endTime = endTime
            }).setType(booleanArrayOf(false, false, false, true, true, false)) //选择时分
                    .setRangDate(startDate, null) //设置选择日期范围
                    .setMinuteList(list)
                    .setLabel("", "", "", "时", "分", "") //设置单位
                    .build().show()
        }).setType(booleanArrayOf(false, false, false, true, true, false)) //选择时分
                .setRangDate(startDate, null) //设置选择日期范围
                .setMinuteList(list)
                .setLabel("", "", "", "时", "分", "") //设置单位
                .build().show()
    }


    /**
     * Checks the displayed labels rather than bookingParams; each label is set in the same
     * callback that fills bookDay or the times, so a filled label means the matching field was
     * set.
     */
    private fun submitBooking() {
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_book_data).text)) {
            ToastUtils.showShort("请选择日期")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.classroom_tv_book_time).text)) {
            ToastUtils.showShort("请选择时间")
            return
        }

        // The whole booking is passed on as JSON under the same Constants.BookingParams key that
        // init reads.
        val bundle = Bundle().apply {
            putString(Constants.BookingParams, GsonUtils.toJson(bookingParams))
        }
        jumpToActivity(ClassroomBookPersonActivity::class.java, bundle)
    }
}
