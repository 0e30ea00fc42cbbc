/*
 * Pays an order from the wallet using an amount and an order id that arrive as intent extras. Each
 * time the screen resumes it reads the session's password flag and shows either the password entry
 * or a prompt to set one. The next button follows the same flag: it either sends the hashed
 * password with the order to the water API or opens SetPayPasswordActivity. A successful password
 * setup there replaces the session profile that onResume reads again.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.WaterApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.WalletPayParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.cyretor.nlframe.Constants
import kotlinx.android.synthetic.main.activity_wallet_pay.*

class WalletPayActivity : BaseActivity() {

    private var walletPayAmount: String? = ""
    private var walletPayOrderId: String? = ""

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
    }

    private fun initData() {
        // Either extra is null when the launching intent lacks it; walletPay later needs the
        // amount to be a parseable number.
        walletPayAmount = intent.getStringExtra(Constants.walletPayAmount)
        walletPayOrderId = intent.getStringExtra(Constants.walletPayOrderId)
    }

    override fun onResume() {
        super.onResume()
        // The view is rebuilt on every resume rather than once in init, so a password set in
        // SetPayPasswordActivity switches the visible layout and the button's action when the user
        // comes back.
        initView()
    }

    private fun initView() {
        //判断是否有支付密码
        var isHasPayPassword = appSession.userInfo.isHasPayPassword
        LogUtils.i("是否有支付密码：${isHasPayPassword}")
        if(appSession.userInfo.isHasPayPassword){
            ll_has_password.visibility = View.VISIBLE
            ll_no_password.visibility = View.GONE
        }else{
            ll_has_password.visibility = View.GONE
            ll_no_password.visibility = View.VISIBLE
        }

        btn_wallet_pay_next.setOnClickListener {
            if(appSession.userInfo.isHasPayPassword){
                walletPay()
            }else{
                jumpToActivity(SetPayPasswordActivity::class.java)
            }
        }

    }

    /** 输入密码并支付**/
    private fun walletPay() {
        val params = WalletPayParams()
        // The amount extra must be a decimal string, for example "12.50", which becomes 12.5 here.
        params.amount = walletPayAmount!!.toDouble()
        params.id = walletPayOrderId
        params.payMethod = 1
        // The hash must match the one SetPayPasswordActivity stored, since both use EncryptUtils
        // MD5 on the raw text.
        params.payPassword = EncryptUtils.encryptMD5ToString(et_pay_password.editTextContent)
        HttpHelper.create(WaterApi::class.java)
            .walletPay(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    // A false result leaves the screen open with no message, so the user can try
                    // again.
                    if (data){
                        ToastUtils.showShort("支付成功")
                        finish()
                    }
                }
            })
    }


    override fun initContentView(): Int {
        return R.layout.activity_wallet_pay
    }

}
