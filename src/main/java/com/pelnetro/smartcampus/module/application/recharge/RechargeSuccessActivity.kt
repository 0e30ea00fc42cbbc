/*
 * Shows the recharge success page. The view-record link only finishes it, and because the recharge
 * screen closed itself first, the user returns to the screen before it.
 */
package com.pelnetro.smartcampus.module.application.recharge

import android.os.Bundle
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_recharge_success.*

/**
 * @desc ：充值成功
 */
class RechargeSuccessActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        recharge_tv_view_record.setOnClickListener {
            finish()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_recharge_success
    }
}
