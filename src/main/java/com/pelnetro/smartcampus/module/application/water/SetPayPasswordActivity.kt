/*
 * Lets the user set a payment password. The entered text is checked for emptiness, hashed and sent
 * to the water API. Only after that call succeeds is the user profile fetched again, stored in the
 * app session and the screen closed. The refreshed profile is what the wallet pay screen reads to
 * decide whether a password now exists.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.api.WaterApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.params.SetPasswordParams
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import kotlinx.android.synthetic.main.activity_set_paypassword.*

class SetPayPasswordActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
        initView()
    }

    private fun initView() {
        btn_set_pay_password_next.setOnClickListener {
            submit()
        }
    }

    /** 提交 **/
    private fun submit() {
        // Only an empty field is rejected; any non-empty text, however short, goes on to be hashed
        // and sent.
        if (TextUtils.isEmpty(et_pay_password.editTextContent)) {
            ToastUtils.showShort("请输入支付密码")
            return
        }
        setPayPassword()
    }

    /** 设置支付密码 **/
    private fun setPayPassword() {
        val params = SetPasswordParams()
        // The password is sent as the MD5 hex digest from EncryptUtils rather than as typed text;
        // WalletPayActivity hashes its input the same way, so the two must stay in step.
        params.payPassword = EncryptUtils.encryptMD5ToString(et_pay_password.editTextContent)

        HttpHelper.create(WaterApi::class.java)
            .setPayPassWord(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    // The profile is fetched again instead of being patched locally, so the
                    // session's password flag comes from the server.
                    getUserInfo()
                }
            })
    }

    /** 获取最新的用户信息 **/
    private fun getUserInfo() {
        HttpHelper.create(UserApi::class.java)
            .getUserInfo(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<UserResult>(this) {
                override fun onHandleSuccess(data: UserResult) {
                    ToastUtils.showShort("密码设置成功")
                    // The session profile is replaced before finish, so the previous screen sees
                    // the new password state when it resumes.
                    appSession.userInfo = data
                    finish()
                }
            })
    }

    private fun initData() {

    }

    override fun initContentView(): Int {
        return R.layout.activity_set_paypassword
    }

}
