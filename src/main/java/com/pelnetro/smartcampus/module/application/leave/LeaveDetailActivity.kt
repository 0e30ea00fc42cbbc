/*
 * Shows one leave request passed in as JSON and lets the reviewer approve or reject it. init
 * parses the request into bean, sets the action-button row's visibility from the second extra,
 * then calls bindView, which fills the read-only fields and wires the buttons. pass and reject
 * both send the same audit request, differing in the isSuccess flag and the reject reason, and
 * close the screen once the call succeeds.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.LeaveApplyParams
import com.pelnetro.smartcampus.entity.params.LeaveRejectParams
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.Constants
import com.lxj.xpopup.XPopup

/**
 * 请假-审核详情
 */
class LeaveDetailActivity : BaseActivity() {
    var bean = LeaveRecordBean()
    private val params = LeaveApplyParams()
    override fun initContentView(): Int {
        return R.layout.activity_leave_detail
    }

    /**
     * bean must be parsed before bindView runs, because bindView reads every field from it.
     */
    override fun init(savedInstanceState: Bundle?) {
        val leaveData: String? = this.intent.getStringExtra(Constants.LeaveData)
        val leaveAudit: String? = this.intent.getStringExtra(Constants.LeaveAudit)
        // A missing or empty extra leaves bean as a default LeaveRecordBean, so the fields bind
        // its default values.
        if (!TextUtils.isEmpty(leaveData)) {
            bean = GsonUtils.fromJson<LeaveRecordBean>(
                leaveData,
                object : TypeToken<LeaveRecordBean>() {}.type
            )
        }
        // "1" hides the approve/reject button row and "0" shows it; null or any other value leaves
        // the layout's own visibility.
        when (leaveAudit) {
            "1" ->                 //审核
                findViewById<View>(R.id.ll_leave_detail_btns).visibility = View.GONE
            "0" ->                 //查看
                findViewById<View>(R.id.ll_leave_detail_btns).visibility = View.VISIBLE
        }
        initTitleBar()
        bindView()
    }

    private fun bindView() {
        //申请人名称、学院
        (findViewById<View>(R.id.leave_et_name) as EditText).setText(bean.realName)
        (findViewById<View>(R.id.leave_et_class) as EditText).setText(bean.collegeName)
        (findViewById<View>(R.id.leave_tv_start_time) as TextView).setText(
            TimeUtils.millis2String(
                bean.beginTime
            )
        )
        (findViewById<View>(R.id.leave_tv_end_time) as TextView).setText(
            TimeUtils.millis2String(
                bean.endTime
            )
        )
        // Reason codes map to labels: "1" is sick leave, "2" is personal leave, and anything else,
        // null included, shows "other".
        when (bean.reason) {
            "1" -> (findViewById<View>(R.id.leave_tv_channel) as TextView).setText("病假")
            "2" -> (findViewById<View>(R.id.leave_tv_channel) as TextView).setText("事假")
            else -> (findViewById<View>(R.id.leave_tv_channel) as TextView).setText("其他")
        }
        (findViewById<View>(R.id.leave_et_reason) as EditText).setText(bean.detailsDescription)
        findViewById<View>(R.id.leave_et_back).setOnClickListener { v -> finish() }

        //审核不通过
        findViewById<View>(R.id.leave_et_reject).setOnClickListener { v ->
            XPopup.Builder(this@LeaveDetailActivity)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .asInputConfirm(
                        "驳回理由",
                        null,
                        null,
                        "请填写驳回理由"
                    ) { text -> reject(bean.id, text) }
                    .show()
        }
        //通过
        findViewById<View>(R.id.leave_et_pass).setOnClickListener { v ->
            XPopup.Builder(this@LeaveDetailActivity)
                    .asConfirm(
                        "",
                        "确认通过？"
                    ) { pass(bean.id) }
                    .show()
        }
    }

    /**
     * Approves the request with this id. The activity finishes whenever the call succeeds, whether
     * the server returns true or false; only true shows a toast.
     */
    fun pass(id: String) {
        // Only id and isSuccess are set here, so no reject reason goes with an approval.
        val params = LeaveRejectParams()
        params.id = id
        params.isSuccess = true
        HttpHelper.create(LeaveApi::class.java).audit(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this@LeaveDetailActivity) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        ToastUtils.showShort("审核通过！")
                    }
                    finish()
                }
            })
    }

    /**
     * Rejects the request with this id and the given reason. As with pass, the activity finishes
     * whenever the call succeeds, and only a true result shows a toast.
     */
    fun reject(id: String, result: String) {
        val params = LeaveRejectParams()
        params.id = id
        params.rejectReason = result
        // isSuccess false marks this audit call as a rejection on the shared audit endpoint.
        params.isSuccess = false
        HttpHelper.create(LeaveApi::class.java).audit(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this@LeaveDetailActivity) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        ToastUtils.showShort("驳回成功！")
                    }
                    finish()
                }
            })
    }
}
