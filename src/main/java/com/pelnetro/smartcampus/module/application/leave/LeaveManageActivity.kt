/*
 * Menu screen for leave requests: three image buttons open the apply, record and audit screens.
 * The audit button is made visible only when the launching intent's extras carry 1 under
 * Constants.AUDIT.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.cyretor.nlframe.Constants

/**
 * 请假管理
 * 请假申请，请假记录，请假审核
 */
class LeaveManageActivity : BaseActivity() {

    override fun initContentView(): Int {
        return R.layout.activity_leave_manage
    }


    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()

        // Extras must be present, or the !! throws. A missing key reads as 0, which leaves the
        // audit image's visibility as the layout sets it. Its click listener is attached either
        // way.
        val audit = intent.extras!!.getInt(Constants.AUDIT)
        LogUtils.i("audit:$audit")
        if (audit == 1) {//是否显示审核
            findViewById<ImageView>(R.id.img_leave_shenhe).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.img_leave_apply).setOnClickListener {
            jumpToActivity(LeaveApplyActivity::class.java)
        }
        findViewById<ImageView>(R.id.img_leave_record).setOnClickListener {
            jumpToActivity(LeaveRecordActivity::class.java)
        }
        findViewById<ImageView>(R.id.img_leave_shenhe).setOnClickListener {
            jumpToActivity(LeaveAuditActivity::class.java)
        }
    }

}
