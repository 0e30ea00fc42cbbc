/*
 * Shows the price passed under KEY_DATA and lets the user pick one of two pay options, then opens
 * OrderStateActivity with a boolean that is true only when payType is 1.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_submit_order.*

/**
 * 提交订单页
 */
class SubmitOrderActivity : BaseActivity() {
    //默认第一个
    private var payType = 1
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        val data = intent.extras!!
        // getFloat returns 0.0 when the key is missing; a price of 30f is displayed as "30.0".
        val price = data.getFloat("KEY_DATA")
        order_tv_real_price.text = price.toString()

        // Each checkbox click sets payType and unchecks the other box, so the two behave as a
        // single choice; payType stays 1 until a box is clicked.
        order_cb_wx_pay.setOnClickListener {
            payType = 1
            order_cb_zfb_pay.isChecked = false
        }
        order_cb_zfb_pay.setOnClickListener {
            payType = 2
            order_cb_wx_pay.isChecked = false
        }

        // Pay type 1 sends true, which shows the success view in OrderStateActivity, and pay type
        // 2 sends false, which shows the failure view.
        order_tv_submit_orders.setOnClickListener {
            val bundle = Bundle()
            if(payType==1){
                bundle.putBoolean("KEY_DATA",true)
            }else{
                bundle.putBoolean("KEY_DATA",false)
            }
            jumpToActivity(OrderStateActivity::class.java,bundle)
        }

    }

    override fun initContentView(): Int {
        return R.layout.activity_submit_order
    }

}
