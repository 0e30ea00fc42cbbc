/*
 * Shows the outcome of an order: the success section stays as laid out unless the boolean under
 * KEY_DATA is false, in which case it is hidden and the failure section shown.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.os.Bundle
import android.view.View

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.module.MainActivity

import kotlinx.android.synthetic.main.activity_order_state.*

/**
 * 订单状态页（成功或者失败）
 */
class OrderStateActivity : BaseActivity() {
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        // Extras must be present or this throws; a missing KEY_DATA reads as false and so shows
        // the failure view.
        val data = intent.extras!!
        if (!data.getBoolean("KEY_DATA")){
            ll_order_success.visibility = View.GONE
            ll_order_fail.visibility = View.VISIBLE
        }

        order_tv_return.setOnClickListener {
            jumpToActivity(MainActivity::class.java)
        }

        // Re-ordering just closes this screen and returns to whatever started it, while the return
        // button goes to MainActivity.
        order_tv_re_order.setOnClickListener {
            finish()
        }

    }

    override fun initContentView(): Int {
        return R.layout.activity_order_state
    }
}
