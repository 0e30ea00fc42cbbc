/*
 * Shows the result of a sign-in attempt that the caller passes in, and offers the next step. The
 * status of the AttendanceResult in the intent extras decides which layout is visible. A
 * successful result shows the time and address plus a button to the history screen. A failed
 * result shows the failure layout and a return button.
 */
package com.pelnetro.smartcampus.module.application.attendance

import android.os.Bundle
import android.view.View

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.AttendanceResult
import kotlinx.android.synthetic.main.activity_teacher_sign_in_status.*

class TeacherSignInStatusActivity : BaseActivity() {
    override fun initContentView() = R.layout.activity_teacher_sign_in_status

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        val extras = intent.extras
        // The caller must put an AttendanceResult under "KEY_DATA". Without extras, this line
        // throws.
        val attendanceResult = extras!!.getSerializable("KEY_DATA") as AttendanceResult//签到状态
        if (attendanceResult.status) {
            sign_in_tv_time.text = attendanceResult.time
            sign_in_tv_address.text = attendanceResult.address
            // The out-of-range notice stays visible unless the sign-in was made inside the area.
            if (attendanceResult.inArea) {
                sign_in_tv_not_within_range.visibility = View.GONE
            }
            attendance_btn_situation.visibility=View.VISIBLE
        } else {
            sign_in_ll_success.visibility = View.GONE
            sign_in_ll_failed.visibility = View.VISIBLE
            attendance_btn_return.visibility=View.VISIBLE
        }
        // Both listeners are always set, but only the button made visible above can be pressed.
        attendance_btn_situation.setOnClickListener {
            jumpToActivity(TeacherSignInHistoryActivity::class.java)
            // Finishing here means that going back from the history screen skips this result page.
            finish()
        }
        attendance_btn_return.setOnClickListener { finish() }
    }
}
