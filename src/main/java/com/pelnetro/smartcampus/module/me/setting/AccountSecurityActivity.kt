/*
 * Lists the account security options. Changing the phone number and resetting the password both
 * open PhoneVerificationActivity, told apart by the KEY_ID extra (2 or 3). The logout entry opens
 * LogoutActivity.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.module.login.PhoneVerificationActivity

import kotlinx.android.synthetic.main.activity_account_security.*

class AccountSecurityActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        bindView()
    }

    override fun initContentView(): Int {
        return R.layout.activity_account_security
    }

    private fun bindView() {
        setting_stv_change_phone_number.setOnClickListener {
            val bundle = Bundle()
            // KEY_ID 2 selects the change-phone flow in the verification screen.
            bundle.putInt("KEY_ID", 2)
            jumpToActivity(PhoneVerificationActivity::class.java, bundle)
        }

        setting_stv_reset_password.setOnClickListener {
            val bundle = Bundle()
            // KEY_ID 3 selects the reset-password flow in the same screen.
            bundle.putInt("KEY_ID", 3)
            jumpToActivity(PhoneVerificationActivity::class.java, bundle)
        }

        setting_stv_logout_account.setOnClickListener {
            jumpToActivity(LogoutActivity::class.java)
        }
    }

}
