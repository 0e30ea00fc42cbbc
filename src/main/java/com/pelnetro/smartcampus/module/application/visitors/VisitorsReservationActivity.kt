/*
 * Lets a host user book a campus visitor. The screen fills one VisitorRecordParams object step by
 * step: the visit reason comes from a radio group, the channel devices come from an EventBus
 * event, and the visit time comes from a two-stage time picker. The name, phone and interviewee
 * fields are read only when the invite button is pressed. After validation, the params are sent
 * through VisitorApi, and a non-empty response opens ReservationDetailActivity.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.VisitorApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.VisitorChannelEvent
import com.pelnetro.smartcampus.entity.params.VisitorRecordParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 访客预约
 */
class VisitorsReservationActivity : BaseActivity() {

    /**
     * The view setup must run before EventBus registration so that a channel event delivered to
     * onEvent finds its TextView. Registration lasts until onDestroy.
     */
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
        bindView()
        EventBus.getDefault().register(this@VisitorsReservationActivity)
    }

    /**
     * This is shared state. The radio listener, onEvent, the time picker and saveVisitor each
     * write different fields, and saveVisitor sends the whole object.
     */
    private var params = VisitorRecordParams()

    private fun initView() {
        LogUtils.e(findViewById<AppCompatRadioButton>(R.id.visitors_rb_option1).text.toString())
        // Sets a default reason from the first option's text, so reason is set even if the user
        // never touches the radio group.
        params.reason = findViewById<AppCompatRadioButton>(R.id.visitors_rb_option1).text.toString()
        // Prefills the interviewee with the session user's real name. The field stays editable,
        // and saveVisitor reads whatever it holds at submit time.
        findViewById<EditText>(R.id.visitor_et_interviewee).setText(appSession.userInfo.realName)
    }

    private fun bindView() {
//        触发开始时间
        findViewById<RelativeLayout>(R.id.visitor_et_appointment_time).setOnClickListener {
            //隐藏输入法
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                this.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            // The keyboard is hidden first so it does not stay over the picker dialog.
            showPeriodPicker()
        }
//        目的
        findViewById<RadioGroup>(R.id.visitors_rg_option).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.visitors_rb_option1 -> {
                    findViewById<EditText>(R.id.visitors_et_purpose).visibility = View.GONE
                    params.reason =
                        findViewById<AppCompatRadioButton>(R.id.visitors_rb_option1).text.toString()
                }
                R.id.visitors_rb_option2 -> {
                    findViewById<EditText>(R.id.visitors_et_purpose).visibility = View.GONE
                    params.reason =
                        findViewById<AppCompatRadioButton>(R.id.visitors_rb_option2).text.toString()
                }
                // This option only reveals the free-text field and leaves reason at the previous
                // option's text. saveVisitor replaces it with the typed purpose while the field is
                // visible.
                R.id.visitors_rb_option3 -> {
                    findViewById<EditText>(R.id.visitors_et_purpose).visibility = View.VISIBLE
                }
            }
        }
//        渠道
        findViewById<RelativeLayout>(R.id.visitor_rl_channel).setOnClickListener {
            // The chosen channel does not return as an activity result. It arrives later through
            // onEvent.
            jumpToActivity(VisitorChannelActivity::class.java)
        }
//        取消返回
        findViewById<Button>(R.id.visitor_et_cancel_return).setOnClickListener {
            finish()
        }
//        邀请访客
        findViewById<Button>(R.id.visitor_et_invite_visitors).setOnClickListener {
            saveVisitor()
        }
    }

    //  邀请访客
    private fun saveVisitor() {
        // Checks run in order. The first failure shows a toast and returns before any params are
        // written or a request is sent.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.visitor_et_name).text)) {
            ToastUtils.showShort("请输入访客姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.visitor_et_contact_info).text)) {
            ToastUtils.showShort("请输入访客联系方式")
            return
        }
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.visitor_tv_appointment_time).text)) {
            ToastUtils.showShort("请选择预约时间段")
            return
        }
        // The purpose is required only while its field is visible, which happens only after the
        // third option is checked.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.visitors_et_purpose).text) && findViewById<EditText>(
                R.id.visitors_et_purpose
            ).visibility == View.VISIBLE
        ) {
            ToastUtils.showShort("请输入来访目的")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.visitor_et_name).text)) {
            ToastUtils.showShort("请输入访客姓名")
            return
        }
        // Field visibility is the only signal that the free-text option is active.
        if (findViewById<EditText>(R.id.visitors_et_purpose).visibility == View.VISIBLE) {
            params.reason = findViewById<EditText>(R.id.visitors_et_purpose).text.toString()
        }
        // deviceList is filled only by onEvent, so submitting without picking a channel stops
        // here.
        if (params.deviceList.isEmpty()) {
            ToastUtils.showShort("请选择访客通道")
            return
        }
        params.visitorName = findViewById<EditText>(R.id.visitor_et_name).text.toString()
        params.visitorPhone = findViewById<EditText>(R.id.visitor_et_contact_info).text.toString()
        params.timeInterval = findViewById<TextView>(R.id.visitor_tv_appointment_time).text.toString()
        params.intervieweeName =
            findViewById<EditText>(R.id.visitor_et_interviewee).text.toString()
        // BaseObservable and BaseObserver wrap the call. Only onHandleSuccess is overridden, so an
        // empty success string leaves the user on this screen.
        HttpHelper.create(VisitorApi::class.java).saveVisitor(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<String>(this@VisitorsReservationActivity) {
                override fun onHandleSuccess(data: String) {
                    if (!TextUtils.isEmpty(data)) {
                        val bundle = Bundle()
                        bundle.putString("", data)
                        jumpToActivity(ReservationDetailActivity::class.java, bundle)
                    }
                }
            })
    }

    /**
     * 访客渠道选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitorChannelEvent) {//渠道选择
        // Only events with type 2 are handled. Others are ignored.
        if (event.type == 2) {
            findViewById<TextView>(R.id.visitor_tv_channel).text = event.channelName
            LogUtils.e(event.channelId)
            // channelId is comma-separated. For example, "3,7" becomes ["3", "7"]. Clearing first
            // makes a reselection replace the old devices instead of adding to them.
            val datas = event.channelId.split(",")
            params.deviceList.clear()
            params.deviceList.addAll(datas)
        }
    }

    /**
     * The time is picked in two stages. The first picker chooses the start date and time, and its
     * callback opens the second picker for the end time.
     */
    private fun showPeriodPicker() {
        val selectedDate = Calendar.getInstance()
        selectedDate.time = TimeUtils.getNowDate()
        // The first picker shows year through minute. Its range starts at the current time and has
        // no upper limit.
        val pvTime1 = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val startDate = Calendar.getInstance()
            startDate.time = date
            val endDate = Calendar.getInstance()
            // Limits the end picker to the same calendar day as the start, from the start time up
            // to 23:59.
            endDate.set(startDate[Calendar.YEAR], startDate[Calendar.MONTH],
                startDate[Calendar.DATE], 23, 59)
            val pvTime2 =
                TimePickerBuilder(
                    this@VisitorsReservationActivity,
                    OnTimeSelectListener { date2, _ ->
                        var startStr =
                            TimeUtils.date2String(startDate.time, SimpleDateFormat("HH:mm:ss"))
                        // Only the start is stored as epoch millis. The end time exists only in
                        // the displayed text.
                        params.visitorTime = TimeUtils.date2Millis(startDate.time)
                        var endStr =
                            TimeUtils.date2String(date2, SimpleDateFormat("HH:mm:ss"))
                        // The text is two HH:mm:ss times joined by "=", such as 14:30:00=16:00:00.
                        // saveVisitor checks that this text is non-empty and sends it as
                        // timeInterval.
                        findViewById<TextView>(R.id.visitor_tv_appointment_time).text =
                            "$startStr=$endStr"
                    })
                    .setType(booleanArrayOf(false, false, false, true, true, false))
                    .setRangDate(startDate, endDate)
                    .setLabel(""
                        , ""
                        , ""
                        , "时"
                        , "分"
                        , "")
                    .build()
            // The end picker appears only after a start time has been confirmed.
            pvTime2.show()
        })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(selectedDate, null)
            .setLabel("年"
                , "月"
                , "日"
                , "时"
                , "分"
                , "")
            .build()
        pvTime1.show()
    }

    override fun initContentView(): Int {
        return R.layout.activity_visitors_reservation
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in init, so the bus keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this@VisitorsReservationActivity)
    }
}
