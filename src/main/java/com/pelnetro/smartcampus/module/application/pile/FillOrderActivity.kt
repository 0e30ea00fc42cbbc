/*
 * Shows the order form for a monthly card. It reads the MonthlyCardResult passed under "KEY_DATA"
 * and shows the user's real name, masked phone, and the card's name and content. Submitting passes
 * only the card's price on to SubmitOrderActivity.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.os.Bundle
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.MonthlyCardResult
import kotlinx.android.synthetic.main.activity_fill_order.*

/**
 * 填写订单页
 */

class FillOrderActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    /**
     * 初始化页面
     */
    private fun initView(){
        // The extras must hold a serialized MonthlyCardResult; if the bundle is missing or the
        // value has another type, this throws.
        val bundle = intent.extras!!
        val monthlyCardResult = bundle.getSerializable("KEY_DATA") as MonthlyCardResult
        val loginResult = appSession.loginInfo!!


        order_stv_user_info.setLeftTopString(loginResult.realname)
        // Keeps the first three and the last four of eleven characters, so 12345678901 becomes
        // 123****8901.
        order_stv_user_info.setLeftString("${loginResult.phone.substring(0,3)}****${loginResult.phone.substring(7,11)}")
        order_tv_name.text = monthlyCardResult.cardName
        order_tv_content.text = monthlyCardResult.content

        // 提交订单
        order_tv_submit_orders.setOnClickListener {
            val bundleOrder = Bundle()
            // Only the card price moves on, as a Float under the same key name.
            bundleOrder.putFloat("KEY_DATA", monthlyCardResult.cardMoney)
            jumpToActivity(SubmitOrderActivity::class.java, bundleOrder)
        }
    }



    override fun initContentView(): Int {
        return R.layout.activity_fill_order
    }
}
