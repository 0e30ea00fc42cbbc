/*
 * Shows the settings menu. It has two entries: account and security opens AccountSecurityActivity,
 * and reminder settings opens ReminderSettingActivity. Each click starts the target activity with
 * no extras.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        bindView()
    }

    override fun initContentView(): Int {
        return R.layout.activity_setting
    }

    private fun bindView(){
        setting_stv_account_and_security.setOnClickListener {
            jumpToActivity(AccountSecurityActivity::class.java)
        }

        setting_stv_reminder_settings.setOnClickListener {
            jumpToActivity(ReminderSettingActivity::class.java)
        }
    }

}
