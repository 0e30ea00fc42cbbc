/*
 * Shows the outcome of one sign-in, read from an AttendanceResult in the launching intent's
 * extras, as either a success view with time and address or a failure view. init sets up the title
 * bar and then calls initView, which fills the views and wires two buttons: one moves on to the
 * sign-in history and the other closes the screen.
 */
package com.pelnetro.smartcampus.module.me.attendance

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.AttendanceResult

class StudentSignInStatusActivity:BaseActivity() {
    /**
     * 签到成功或失败
     */
    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()
        initView()
    }

    private fun initView() {

        val bundle: Bundle? =
            intent.extras
        if(bundle != null){
            // Whenever there are extras, they must hold an AttendanceResult under KEY_DATA; a
            // missing or different value makes this non-null cast throw.
            val attendanceResult: AttendanceResult = bundle.getSerializable("KEY_DATA") as AttendanceResult
            if (attendanceResult.status) {
                findViewById<TextView>(R.id.sign_in_tv_time).text = attendanceResult.time
                findViewById<TextView>(R.id.sign_in_tv_address).text = attendanceResult.address
                // The out-of-range notice stays visible unless the result says the sign-in was
                // inside the area.
                if (attendanceResult.inArea ) {
                    findViewById<TextView>(R.id.sign_in_tv_not_within_range).visibility = View.GONE
                }
                findViewById<Button>(R.id.attendance_btn_situation).visibility = View.VISIBLE

            } else {
                //当失败的时候，隐藏成功的界面，展示失败UI
                findViewById<LinearLayout>(R.id.sign_in_ll_success).visibility = View.GONE
                findViewById<LinearLayout>(R.id.sign_in_ll_failed).visibility = View.VISIBLE
                findViewById<Button>(R.id.attendance_btn_return).visibility = View.VISIBLE
            }
        }

        // The listeners are set even when there are no extras, so both buttons work whatever
        // layout state is shown. Calling finish after the jump keeps this screen out of the back
        // stack.
        findViewById<Button>(R.id.attendance_btn_situation).setOnClickListener{
            jumpToActivity(StudentSignInHistoryActivity::class.java)
            finish()
        }

        findViewById<Button>(R.id.attendance_btn_return).setOnClickListener{
            finish()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_student_sign_in_status
    }
}
