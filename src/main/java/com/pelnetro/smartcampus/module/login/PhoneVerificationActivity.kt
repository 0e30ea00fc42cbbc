/*
 * Collects a phone number, asks the server to send a verification code to it, and then forwards to
 * VerificationCodeActivity. The caller picks the flow with an ACTION_* value under "KEY_ID". Here
 * that value only changes the tip text. It is passed on, together with the phone under "KEY_DATA",
 * to the next screen, which branches on it. Every request error shows the same fixed message.
 */
package com.pelnetro.smartcampus.module.login

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils

import com.blankj.utilcode.util.SnackbarUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.LoginParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.InputLinearLayout
import kotlinx.android.synthetic.main.activity_get_verification_code.*

const val ACTION_LOGIN = 1
/**
 * These codes travel under the "KEY_ID" extra. VerificationCodeActivity uses them to choose
 * between SMS login and the change-phone or reset-password screens.
 */
const val ACTION_CHANGE_PHONE = 2
const val ACTION_RESET_PWD = 3

class PhoneVerificationActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_get_verification_code

    private var type = ACTION_LOGIN

    override fun init(savedInstanceState: Bundle?) {
        // Extras are required here. A missing "KEY_ID" reads as 0, which matches none of the
        // constants.
        type = intent.extras!!.getInt("KEY_ID")

        // ACTION_LOGIN keeps the layout's default tip.
        if (type == ACTION_CHANGE_PHONE){
            verification_tv_tip.text = "修改手机号"
        }else if(type == ACTION_RESET_PWD){
            verification_tv_tip.text = "重置密码"
        }

        verification_et_phone.setInputListener(object : InputLinearLayout.InputWatcher {
            override fun textChange(s: String?) {
                // Next stays enabled only while phoneValidStr is non-empty.
                verification_btn_next.isEnabled = !TextUtils.isEmpty(verification_et_phone.phoneValidStr)
            }
        })
        verification_btn_next.setOnClickListener {
            verificationCode()
        }
    }

    private fun verificationCode(){
        val params= LoginParams()
        val editTextContent = verification_et_phone.editTextContent
        params.phone = editTextContent

        HttpHelper.create(UserApi::class.java, false)
            .sendVerifyCode(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    val bundle = Bundle()
                    // Forwards the original "KEY_ID" and the exact phone that received the code,
                    // then finishes so Back skips this screen.
                    bundle.putInt("KEY_ID",intent.extras!!.getInt("KEY_ID"))
                    bundle.putString("KEY_DATA",editTextContent)
                    jumpToActivity(VerificationCodeActivity::class.java,bundle)
                    finish()

                }

                // code and message are ignored, so any failure shows the same fixed
                // account-not-found message.
                override fun onHandleError(code: Int, message: String) {
                    SnackbarUtils.with(verification_btn_next)
                        .setMessage("该账号不存在，请重新输入")
                        .setMessageColor(Color.WHITE)
                        .setBgColor(resources.getColor(R.color.red_transparent))
                        .setDuration(SnackbarUtils.LENGTH_SHORT)
                        .show()
                }
            })
    }



}
