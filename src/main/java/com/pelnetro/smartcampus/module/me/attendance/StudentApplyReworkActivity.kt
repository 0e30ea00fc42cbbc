/*
 * Supplies a fixed layout and sets up the title bar in init; the screen adds no input handling or
 * requests of its own.
 */
package com.pelnetro.smartcampus.module.me.attendance

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

/**
 * 补签申请
 */
class StudentApplyReworkActivity : BaseActivity() {
    override fun initContentView(): Int {
        return R.layout.activity_student_apply_for_rework
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
    }
}
