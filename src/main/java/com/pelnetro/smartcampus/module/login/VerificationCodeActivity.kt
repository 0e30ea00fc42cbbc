/*
 * Accepts the code sent to a phone and completes the flow chosen by the "KEY_ID" action. init
 * reads the action and phone, masks the phone for display, and starts the resend countdown. When
 * VerifyCodeView reports a complete code, ACTION_LOGIN logs in by SMS. Any other action first
 * checks the code, then opens ChangePhoneActivity or ResetPasswordActivity with the phone. Every
 * request reads the type and phone fields that init sets. Tapping the countdown text resends the
 * code, and the timer restarts only after that request succeeds.
 */
package com.pelnetro.smartcampus.module.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.AccountParams
import com.pelnetro.smartcampus.entity.params.LoginParams
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.me.setting.ChangePhoneActivity
import com.pelnetro.smartcampus.module.me.setting.ResetPasswordActivity
import com.pelnetro.smartcampus.widget.VerifyCodeView
import kotlinx.android.synthetic.main.activity_verification_code.*

class VerificationCodeActivity : BaseActivity() {
    override fun initContentView(): Int = R.layout.activity_verification_code

    private var type = ACTION_LOGIN

    private var phone = ""

    override fun init(savedInstanceState: Bundle?) {
        type =  intent.extras!!.getInt("KEY_ID")
        // Both extras are required, and a missing phone throws here.
        phone = intent.extras!!.getString("KEY_DATA")!!
        // Keeps the first three and last four characters, so 13812345678 shows as 138****5678. A
        // phone shorter than 11 characters throws here.
        verify_code_phone.text = phone.substring(0,3) + "****" + phone.substring(7,11)

        verify_code_view.setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
            override fun invalidContent() {

            }

            override fun inputComplete() {
                // Runs once the view reports completion. Each request method reads the entered
                // code from verify_code_view itself.
                if (type == ACTION_LOGIN) {
                    verificationLogin()
                }else{
                    checkVerifyCode()
                }
            }
        })

        // The listener is set regardless of the timer state.
        verify_tv_countdown.setOnClickListener {
            verificationCode()
        }

        // downTimer is a property initialised at construction, so it already exists when init
        // runs.
        downTimer.start()
    }

    private fun verificationCode() {
        val params = LoginParams()
        params.phone = phone
        HttpHelper.create(UserApi::class.java, false)
            .sendVerifyCode(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    // The countdown restarts only after the server accepts the resend.
                    downTimer.start()
                }
            })
    }

    /**
     * 登录请求
     */
    fun verificationLogin() {
        val params = LoginParams().run {
            // The qualified this is needed because inside run a bare phone resolves to
            // LoginParams.phone.
            phone = this@VerificationCodeActivity.phone
            validateCode = verify_code_view.editContent
            return@run this
        }

        HttpHelper.create(UserApi::class.java, false)
            .smsLogin(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<LoginResult>(this) {
                override fun onHandleSuccess(data: LoginResult){
                    appSession.loginInfo = data
                    jumpToActivity(MainActivity::class.java)
                    finish()
                }
            })
    }

    /**
     * 验证码验证请求
     */
    fun checkVerifyCode() {
        // AccountParams names the code field verifyCode, whereas LoginParams uses validateCode.
        val params = AccountParams().run {
            phone = this@VerificationCodeActivity.phone
            verifyCode = verify_code_view.editContent
            return@run this
        }

        HttpHelper.create(UserApi::class.java, false)
            .checkVerifyCode(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    val bundle = Bundle()
                    bundle.putString("KEY_DATA",phone)
                    // Any other type opens no screen but still reaches finish below.
                    if (type == ACTION_CHANGE_PHONE){
                        jumpToActivity(ChangePhoneActivity::class.java,bundle)
                    } else if(type == ACTION_RESET_PWD){
                        jumpToActivity(ResetPasswordActivity::class.java,bundle)
                    }
                    finish()
                }
            })
    }

    /**
     * 倒计时
     */
    private var downTimer = object : CountDownTimer(60000, 1000) {
        // Counts down 60000 ms with a tick every 1000 ms. The label shows whole seconds by integer
        // division, so 59400 ms shows as 59秒.
        override fun onTick(millisUntilFinished: Long) {
            verify_tv_tip.visibility = View.VISIBLE
            verify_tv_countdown.text = "${millisUntilFinished / 1000}秒"
        }

        // Hides the tip and changes the label to the re-fetch prompt.
        override fun onFinish() {
            verify_tv_tip.visibility = View.GONE
            verify_tv_countdown.text = "重新获取"
        }
    }
}
