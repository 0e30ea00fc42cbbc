/*
 * Shows the recharge failure page. Its repay link only finishes this page, which brings back the
 * recharge screen left open underneath it so the user can pay again.
 */
package com.pelnetro.smartcampus.module.application.recharge

import android.os.Bundle
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_recharge_failed.*

/**
 * @desc ：充值失败
 */
class RechargeFailedActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        recharge_tv_return_to_repay.setOnClickListener {
            finish()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_recharge_failed
    }
}
