/*
 * Collects one leave request on a single form, either new or as an edit of a record passed in as
 * JSON through the intent. init decodes that record into bean and seeds params with its times and
 * type, then bindView fills the views and wires the picker, popup and buttons. The time picker and
 * type popup write both the shown text and params. submitLeave checks the visible fields, copies
 * the description into params and sends params to reEdit when the record has an id, or to
 * submitLeave otherwise. The screen closes only when the server answers true.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.params.LeaveApplyParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.lxj.xpopup.XPopup
import com.cyretor.nlframe.Constants

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus

class LeaveApplyActivity : BaseActivity(){
    /**
     * Record being edited; it stays a fresh LeaveRecordBean when no intent data arrives, and its
     * id later decides between the edit call and a new submission.
     */
    private var bean: LeaveRecordBean = LeaveRecordBean()
    /**
     * Request body is kept apart from bean. An edited draft starts with the draft's times and
     * type; the time picker and the type popup replace them.
     */
    private val params = LeaveApplyParams()
    override fun initContentView() = R.layout.activity_leave_apply

    override fun init(savedInstanceState: Bundle?) {
        // The extra holds a LeaveRecordBean as JSON; TextUtils.isEmpty is true for both null and
        // "", so either case keeps the fresh bean and leaves params unseeded.
        val data = intent.getStringExtra(Constants.LeaveData)
        if (!TextUtils.isEmpty(data)) {
            bean = GsonUtils.fromJson(data, object : TypeToken<LeaveRecordBean>() {}.type)
            params.beginTime = bean.beginTime
            params.endTime = bean.endTime
            params.reason = bean.reason
        }
        initTitleBar()
        // Must run after the decode above, because bindView reads bean to prefill the times, type
        // and description.
        bindView()
    }

    private fun bindView() {

        val leave_et_name = findViewById<EditText>(R.id.leave_et_name)
        // Name and class come from the session user, not from bean, so an edited record still
        // shows the current user's values.
        leave_et_name.setText(appSession.userInfo.realName)
        LogUtils.i("userInfo:" + appSession.userInfo.toString())

        val leave_et_class = findViewById<EditText>(R.id.leave_et_class)
        leave_et_class.setText(appSession.userInfo.collegeName)

        // A new form (no times, no type yet) leaves these fields empty, so its checks fire.
        val leave_tv_start_time = findViewById<TextView>(R.id.leave_tv_start_time)
        // millis2String uses TimeUtils' default pattern, which need not match the picker's format;
        // submitLeave only checks that this text is non-empty.
        if (bean.beginTime > 0) leave_tv_start_time.setText(TimeUtils.millis2String(bean.beginTime))
        val leave_tv_end_time = findViewById<TextView>(R.id.leave_tv_end_time)
        if (bean.endTime > 0) leave_tv_end_time.setText(TimeUtils.millis2String(bean.endTime))

        val leave_tv_channel = findViewById<TextView>(R.id.leave_tv_channel)
        // Codes "1" and "2" map to the first two labels. Any other code, "7" included, shows the
        // third label; no code (null) shows nothing.
        leave_tv_channel.setText(
            when (bean.reason) {
                // An empty label makes submitLeave stop at the type check until the popup is used.
                null -> ""
                "1" -> "\u75c5\u5047"
                "2" -> "\u4e8b\u5047"
                else -> "\u5176\u4ed6"
            }
        )

        val leave_et_reason = findViewById<EditText>(R.id.leave_et_reason)
        // The description is the only on-screen value that submitLeave later copies into params.
        leave_et_reason.setText(bean.detailsDescription)

        // Hides the keyboard before the picker opens; currentFocus is null when no view has focus,
        // hence the safe call.
        findViewById<RelativeLayout>(R.id.leave_et_start_time).setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            // showPeriodPicker handles only "start" and "end"; any other string would show the
            // picker but store nothing.
            showPeriodPicker("start")
        }
        findViewById<RelativeLayout>(R.id.leave_et_end_time).setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            showPeriodPicker("end")
        }
        findViewById<Button>(R.id.leave_et_cancel_return).setOnClickListener {
            // Cancel closes the screen without sending anything or posting an event.
            finish()
        }
        findViewById<Button>(R.id.leave_et_apply).setOnClickListener {
            submitLeave()
        }
        findViewById<RelativeLayout>(R.id.leave_rl_channel).setOnClickListener {
            showTypePop()
        }
    }

    /**
     * 选择请假类型弹出框
     */
    private fun showTypePop() {
        XPopup.Builder(this)
            .asCenterList("\u8bf7\u9009\u62e9\u8bf7\u5047\u7c7b\u578b", arrayOf("\u75c5\u5047", "\u4e8b\u5047", "\u5176\u4ed6"))
            { position, text ->
                val leave_tv_channel = findViewById<TextView>(R.id.leave_tv_channel)
                // Shows the chosen label directly, so the text matches what bindView would derive
                // from the stored code.
                leave_tv_channel.setText(text)
                if (text == "\u5176\u4ed6") {
                    params.reason = "7"
                } else {
                    // The first two labels use position plus one, so position 0 gives "1" and
                    // position 1 gives "2"; the third label is handled above.
                    params.reason = "${position + 1}"
                }
                LogUtils.i("\u8bf7\u5047\u7c7b\u578b:${params.reason}")
            }
            .show()
    }

    /**
     * The checks run in on-screen order and stop at the first empty field with a toast, so a
     * request is sent only when every field has text.
     */
    private fun submitLeave() {
        val leave_et_name = findViewById<EditText>(R.id.leave_et_name)
        // Name and class are only checked for emptiness; their text is never put into params.
        if (TextUtils.isEmpty(leave_et_name.text)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u59d3\u540d")
            return
        }
        val leave_et_class = findViewById<EditText>(R.id.leave_et_class)
        if (TextUtils.isEmpty(leave_et_class.text)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u5e74\u7ea7\u4e13\u4e1a")
            return
        }
        val leave_tv_start_time = findViewById<TextView>(R.id.leave_tv_start_time)
        // The check reads the shown text rather than params.beginTime, so a draft whose time is
        // already displayed passes without reopening the picker.
        if (TextUtils.isEmpty(leave_tv_start_time.text)) {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4")
            return
        }

        val leave_tv_end_time = findViewById<TextView>(R.id.leave_tv_end_time)
        if (TextUtils.isEmpty(leave_tv_end_time.text)) {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4")
            return
        }


        val leave_tv_channel = findViewById<TextView>(R.id.leave_tv_channel)
        if (TextUtils.isEmpty(leave_tv_channel.text)) {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u8bf7\u5047\u7c7b\u578b")
            return
        }

        val leave_et_reason = findViewById<EditText>(R.id.leave_et_reason)
        if (TextUtils.isEmpty(leave_et_reason.text)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u8bf7\u5047\u539f\u56e0")
            return
        }
        // Only the description is copied from the screen here. The other params fields keep
        // the draft's values or whatever the picker and popup set.
        params.detailsDescription = leave_et_reason.text.toString()
        // The same id test below picks the endpoint, so the id is present in params exactly when
        // reEdit is called.
        if (!TextUtils.isEmpty(bean.id)) {
            params.id = bean.id
        }

        if (!TextUtils.isEmpty(bean.id)) {
            LogUtils.i("\u7f16\u8f91:" + params.toString())
            HttpHelper.create(LeaveApi::class.java)
                .reEdit(params)
                .compose(BaseObservable<Boolean>())
                .subscribe(object : ProgressObserver<Boolean>(this@LeaveApplyActivity) {
                    override fun onHandleSuccess(data: Boolean) {
                        // Posted before data is checked, so listeners receive the code 4 event on
                        // both a true and a false answer.
                        EventBus.getDefault().post(LeaveEvent(4, ""))
                        if (data) {
                            ToastUtils.showShort("\u7f16\u8f91\u6210\u529f\uff01")
                            this@LeaveApplyActivity.finish()
                        } else {
                            // On false the screen stays open with the form intact, so the user can
                            // retry.
                            ToastUtils.showShort("\u7f16\u8f91\u5931\u8d25\uff01")
                        }
                    }
                })
        } else {
            LogUtils.i("\u63d0\u4ea4:" + params.toString())
            HttpHelper.create(LeaveApi::class.java)
                .submitLeave(params)
                .compose(BaseObservable<Boolean>())
                .subscribe(object : ProgressObserver<Boolean>(this@LeaveApplyActivity) {
                    // A new submission posts no LeaveEvent; only the toast and the finish on true
                    // follow.
                    override fun onHandleSuccess(data: Boolean) {
                        if (data) {
                            ToastUtils.showShort("\u63d0\u4ea4\u6210\u529f\uff01")
                            this@LeaveApplyActivity.finish()
                        } else {
                            ToastUtils.showShort("\u63d0\u4ea4\u5931\u8d25\uff01")
                        }
                    }
                })
        }

    }

    /**
     * 显示时间段选择函数
     */
    @SuppressLint("SimpleDateFormat")
    private fun showPeriodPicker(viewType: String) {
        // 可选范围从当前时间开始
        val startDate = Calendar.getInstance()
        // The range starts at the current moment, and the null end date passed below sets no upper
        // limit here.
        startDate.time = TimeUtils.getNowDate()
        val timePickerView =
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->
                val pickedDate = Calendar.getInstance()
                pickedDate.time = date
                // Minute precision matches the picker, which hides seconds.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                val pickedTime = sdf.format(pickedDate.time)
                when (viewType) {
                    "start" -> {
                        val leave_tv_start_time = findViewById<TextView>(R.id.leave_tv_start_time)
                        leave_tv_start_time.setText(pickedTime)
                        // Stores the picked Date as epoch milliseconds; start and end are picked
                        // and stored independently.
                        params.beginTime = TimeUtils.date2Millis(date)
                    }
                    "end" -> {
                        val leave_tv_end_time = findViewById<TextView>(R.id.leave_tv_end_time)
                        leave_tv_end_time.setText(pickedTime)
                        params.endTime = TimeUtils.date2Millis(date)
                    }
                }
            }).setType(booleanArrayOf(true, true, true, true, true, false))// 显示年月日时分，不显示秒
                .setRangDate(startDate, null)
                .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "")
                .build()
        // A new picker is built and shown on every tap.
        timePickerView.show()
    }
}
