/*
 * Shows the reminder settings screen by supplying its layout to BaseActivity and setting up the
 * title bar in init.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

class ReminderSettingActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        bindView()
    }

    override fun initContentView(): Int {
        return R.layout.activity_remind_setting
    }

    private fun bindView() {

    }

}
