/*
 * Changes the account's phone number using an SMS verification code. Watchers on both input fields
 * re-run inputCheck, so the submit button is enabled only when both fields pass their rules.
 * Tapping the countdown text requests a code, and the 60-second timer starts only after the server
 * confirms the send. Submitting sends the old phone number from the KEY_DATA extra, the new number
 * and the code, and closes the screen on success.
 */
package com.pelnetro.smartcampus.module.me.setting

import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.AccountParams
import com.pelnetro.smartcampus.entity.params.LoginParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.InputLinearLayout

import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseActivity() {

    // Counts 60000 ms down in 1000 ms ticks. Each tick shows the tip and the remaining seconds.
    // onFinish hides the tip and shows the retry text again.
    private var downTimer = object : CountDownTimer(60000, 1000){
        override fun onTick(millisUntilFinished: Long) {
            change_phone_tv_tip.visibility = View.VISIBLE
            // Integer division truncates, so 45,300 ms left shows "45秒" and 999 ms shows "0秒".
            change_phone_tv_countdown.text = (millisUntilFinished/1000).toString() + "秒"
        }

        override fun onFinish() {
            change_phone_tv_tip.visibility = View.GONE
            change_phone_tv_countdown.text = "重新获取"
        }
    }

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        // Switches the code field to a numeric keyboard.
        change_phone_et_verification_code.setInputType(InputType.TYPE_CLASS_NUMBER)

        change_phone_et_phone.setInputListener(object : InputLinearLayout.InputWatcher{
            override fun textChange(content: String?) {
                inputCheck()
            }
        })

        change_phone_et_verification_code.setInputListener(object : InputLinearLayout.InputWatcher{
            override fun textChange(content: String?) {
                inputCheck()
            }
        })

        change_phone_btn.setOnClickListener {
            changePhone()
        }

        change_phone_tv_countdown.setOnClickListener {
            verificationCode()
        }
    }

    override fun initContentView(): Int {
        return R.layout.activity_change_phone
    }

    private fun inputCheck() {
        // Both rule-checked getters must return non-empty text; if either field fails, the button
        // stays disabled.
        val next = !TextUtils.isEmpty(change_phone_et_phone.getPhoneValidStr()) && !TextUtils.isEmpty(change_phone_et_verification_code.getVerificationWithRule())
        change_phone_btn.isEnabled = next
    }

    private fun verificationCode() {
        val params = LoginParams()
        params.phone = change_phone_et_phone.getEditTextContent()
        HttpHelper.create(UserApi::class.java, false).sendVerifyCode(params).compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this){
                override fun onHandleSuccess(data: Boolean) {
                    // The timer starts only on a successful send, so a failed request leaves the
                    // retry text as it was.
                    downTimer.start()
                }

            })
    }

    private fun changePhone() {
        val params = AccountParams()
        // The !! throws NullPointerException if the activity was started with no extras. A missing
        // KEY_DATA entry leaves oldPhone null.
        params.oldPhone = intent.extras!!.getString("KEY_DATA")
        params.newPhone = change_phone_et_phone.getEditTextContent()
        params.verifyCode = change_phone_et_verification_code.getEditTextContent()
        HttpHelper.create(UserApi::class.java).changePhone(params).compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this){
                override fun onHandleSuccess(data: Boolean) {
                    ToastUtils.showShort("修改手机号成功")
                    // The screen closes only after a successful change; on failure it stays open
                    // with the input intact.
                    finish()
                }

            })
    }

}
