/*
 * Displays the teacher rework-application layout with its title bar; the activity adds no logic
 * beyond that setup.
 */
package com.pelnetro.smartcampus.module.application.attendance

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

//教师-申请调休界面
class TeacherApplyReworkActivity : BaseActivity() {

    override fun initContentView(): Int {
        return R.layout.activity_teacher_apply_for_rework
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
    }
}
