/*
 * Resets the logged-in user's password. A watcher on the password field keeps the rule-checked
 * value in password and enables the button only while it is non-empty. Submitting sends the phone
 * number from the session with an MD5 hash of the field's text, then shows a toast and closes the
 * screen on success.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.AccountParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.widget.InputLinearLayout

import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPasswordActivity : BaseActivity() {

    // Holds the last rule-checked password; an empty string keeps the submit button disabled.
    private var password = ""

    override fun init(savedInstanceState: Bundle?) {

        reset_password_et.setInputListener(object : InputLinearLayout.InputWatcher {
            override fun textChange(content: String?) {
                // Re-read on every keystroke, so the button tracks whether the current text passes
                // the rule.
                password = reset_password_et.getPasswordWithRule()
                reset_password_btn.isEnabled = password != ""
            }

        })

        reset_password_btn.setOnClickListener {
            resetPassword()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_reset_password
    }

    private fun resetPassword() {
        val params = AccountParams()
        // The phone number comes from the stored login session, not from user input.
        params.phone = appSession.getLoginInfo().phone
        // The hash is taken from the field's raw content and sent as a 32-character hex string, so
        // the plain password is not sent.
        params.newPassword = EncryptUtils.encryptMD5ToString(reset_password_et.getEditTextContent())
        HttpHelper.create(UserApi::class.java).resetPassword(params).compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this){
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("密码重置成功，请重新登录")
                    // Closes only on success, after the toast telling the user to log in again.
                    finish()
                }

            })
    }

}
