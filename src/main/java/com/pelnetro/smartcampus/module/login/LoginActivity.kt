/*
 * Signs the user in, either automatically from a stored session or with a phone number and
 * password, then opens MainActivity. init checks appSession.loginInfo first and calls autoLogin
 * when a session exists. It then ties both fields to inputCheck so the button follows their
 * validity. The login button calls login. The verification-code link opens
 * PhoneVerificationActivity with ACTION_LOGIN. Both request paths end the same way: the returned
 * LoginResult replaces appSession.loginInfo, MainActivity opens, and this screen finishes so it
 * drops out of the back stack.
 */
package com.pelnetro.smartcampus.module.login

import android.os.Bundle
import android.text.TextUtils

import com.blankj.utilcode.util.EncryptUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.LoginParams
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.MainActivity
import com.cyretor.nlframe.widget.InputLinearLayout
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_login

    override fun init(savedInstanceState: Bundle?) {
        // A saved session fills in the phone field and starts autoLogin. The listeners below are
        // attached in either case.
        appSession.loginInfo?.let{
            login_et_phone.setText(it.phone)
            autoLogin()
        }
        // A change in either field reruns inputCheck, so the button always reflects both fields
        // after each edit.
        login_et_phone.setInputListener(object : InputLinearLayout.InputWatcher {
            override fun textChange(s: String?) {
                inputCheck()
            }
        })
        login_et_password.setInputListener(object : InputLinearLayout.InputWatcher {
            override fun textChange(s: String?) {
                inputCheck()
            }
        })
        login_btn.setOnClickListener {
            login()
        }
        login_verification_code.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("KEY_ID", ACTION_LOGIN)
            jumpToActivity(PhoneVerificationActivity::class.java,bundle)
        }
    }

    private fun login() {
        val params = LoginParams().run {
            phone = login_et_phone.editTextContent
            // The password is sent as its MD5 hex digest, not as the typed text.
            password = EncryptUtils.encryptMD5ToString(login_et_password.editTextContent)
            return@run this
        }
        HttpHelper.create(UserApi::class.java, false)
            .login(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<LoginResult>(this) {
                override fun onHandleSuccess(data: LoginResult){
                    appSession.loginInfo = data
                    jumpToActivity(MainActivity::class.java)
                    finish()
                }
            })
    }

    private fun autoLogin() {
        // Sends an empty BaseParams with no phone or password.
        val params = BaseParams()
        HttpHelper.create(UserApi::class.java)
            .autoLogin(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<LoginResult>(this) {
                override fun onHandleSuccess(data: LoginResult){
                    appSession.loginInfo = data
                    jumpToActivity(MainActivity::class.java)
                    finish()
                }
            })
    }


    /**
     * 输入框信息正则验证
     */
    private fun inputCheck() {
        // The button is enabled only when both validator getters return non-empty text. An empty
        // result from either one disables it.
        val buttonEnable = !TextUtils.isEmpty(login_et_phone.phoneValidStr) && !TextUtils.isEmpty(login_et_password.passwordWithRule)
        login_btn.isEnabled = buttonEnable
    }

}
