/*
 * Shows the account logout screen. The button opens a confirmation popup, and confirming calls
 * logoutAccount, which finishes this activity.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener

import kotlinx.android.synthetic.main.activity_logout.*

class LogoutActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        logout_btn.setOnClickListener {
            // The empty first argument is the popup title, so only the question is shown.
            XPopup.Builder(this).asConfirm("", "确定注销账号？", object : OnConfirmListener{
                override fun onConfirm() {
                    logoutAccount()
                }

            }).show()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_logout
    }

    private fun logoutAccount() {
        finish()
    }

}
