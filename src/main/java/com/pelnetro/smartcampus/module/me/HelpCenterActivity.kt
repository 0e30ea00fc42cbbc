/*
 * Shows the help-center layout with the shared title bar and nothing else.
 */
package com.pelnetro.smartcampus.module.me

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

/**
 * 帮助中心
 */
class HelpCenterActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
    }

    override fun initContentView() = R.layout.activity_help_center
}
