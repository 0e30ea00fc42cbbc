/*
 * Takes a recharge amount for a water or electricity account and sends it as a recharge request.
 * `initData` picks the account from the intent according to `accountType`. The button runs
 * `submit`, which checks the field is not empty before `recharge` builds the request. When the
 * reply has an order id, the entered text and that id are passed to `WalletPayActivity` and this
 * screen closes.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.WaterApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.RechargeParams
import com.pelnetro.smartcampus.entity.result.RechargeResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants

/**
 * 缴费  余额充值 输入 金额
 */
class PayDetailActivity : BaseActivity() {
    private var accountType: String? = ""
    private var account: String? = ""
    override fun initContentView(): Int {
        return R.layout.activity_pay_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
        initView()
    }

    private fun initData() {
        // "1" reads the water account and "2" reads the electricity account. Any other value
        // leaves `account` as "".
        accountType = intent.getStringExtra(Constants.accountType)
        when(accountType){
            "1"->account = intent.getStringExtra(Constants.waterAccount)
            "2"->account = intent.getStringExtra(Constants.eleAccount)
        }
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_pay_detail_next).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }
        })
    }

    private fun submit() {
        val edtInputMoney = findViewById<EditText>(R.id.edt_input_money)
        // Only empty input is refused here. Text that is not a number still reaches `recharge`.
        if (TextUtils.isEmpty(edtInputMoney.text)){
            ToastUtils.showShort("请输入金额")
            return
        }
        recharge()
    }

    private fun recharge() {
        val rechargeParams = RechargeParams()
        val edtInputMoney = findViewById<EditText>(R.id.edt_input_money)
        // For example, an input of "50" becomes 50.0. Text that is no number, such as a lone ".",
        // goes as 0, which the server refuses as a wrong amount.
        rechargeParams.amount = edtInputMoney.text.toString().toDoubleOrNull() ?: 0.0
        rechargeParams.account = account
        // `accountType` must hold an integer string. Null or non-numeric text throws here, before
        // any request is sent.
        rechargeParams.type = accountType?.toInt()!!

        HttpHelper.create(WaterApi::class.java)
                .recharge(rechargeParams)
                .compose(BaseObservable())
                .subscribe(object : ProgressObserver<RechargeResult>(this@PayDetailActivity){
                    override fun onHandleSuccess(data: RechargeResult) {
                        LogUtils.i("recharge:"+data)
                        // With an empty order id nothing happens, and the user stays on this
                        // screen.
                        if (!StringUtils.isEmpty(data.orderId)){
                            val bundle = Bundle()
                            // The raw field text is passed on, not the parsed Double, so an input
                            // of "50" is forwarded as "50".
                            bundle.putString(Constants.walletPayAmount, edtInputMoney.text.toString())
                            bundle.putString(Constants.walletPayOrderId, data.orderId)
                            jumpToActivity(WalletPayActivity::class.java,bundle)
                            finish()
                        }
                    }

                })

    }
}
