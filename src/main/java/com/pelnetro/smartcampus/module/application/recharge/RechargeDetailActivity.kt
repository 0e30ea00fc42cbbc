/*
 * Runs the wallet recharge screen. Picking an option posts the amount and a pay method code to the
 * wallet API, and the server's trade parameter then goes to the Alipay SDK for code 3 or to
 * PayUtils.wxPay otherwise. Alipay results come back through mHandler, and other results arrive as
 * a "KEY_PAY" broadcast. Either path ends in orderPaySuccess or orderPayFailed. The EventBus and
 * receiver registrations made in init are both undone in onDestroy.
 */
package com.pelnetro.smartcampus.module.application.recharge

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.WalletApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.PayEvent
import com.pelnetro.smartcampus.entity.params.WalletParams
import com.pelnetro.smartcampus.entity.result.PayResult
import com.pelnetro.smartcampus.entity.result.WalletResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.utils.PayUtils
import kotlinx.android.synthetic.main.activity_recharge_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc ：充值详情
 */
class RechargeDetailActivity : BaseActivity() {

    /**
     * Marks the message the Alipay thread posts, so mHandler acts only on that what value.
     */
    val SDK_PAY_FLAG = 1

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
        EventBus.getDefault().register(this)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app's own package, and
        // onReceive matches on the "KEY_DATA" extra.
        ContextCompat.registerReceiver(
            this,
            payReceiver,
            IntentFilter("KEY_PAY"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private fun initView() {
        // Picking an option starts the recharge at once, also when it is picked again. With an
        // empty amount it only shows a toast and sends no request.
        val onOption = View.OnClickListener { option ->
            if (StringUtils.isEmpty(recharge_detail_et_amount.text.toString())) {
                ToastUtils.showShort("请输入金额")
            } else {
                // Option 1 sends code 2 and option 2 sends code 3, following the code key in
                // walletRecharge. Any other id does nothing.
                when (option.id) {
                    R.id.recharge_rb_option1 -> walletRecharge(2)
                    R.id.recharge_rb_option2 -> walletRecharge(3)
                }
            }
        }
        recharge_rb_option1.setOnClickListener(onOption)
        recharge_rb_option2.setOnClickListener(onOption)
    }

    override fun initContentView(): Int {
        return R.layout.activity_recharge_detail
    }

    /**
     * 钱包充值
     */
    private fun walletRecharge(payMethod: Int) {
        //2微信，3支付宝
        val amount = recharge_detail_et_amount.text.toString()
        val params = WalletParams()
        // The listener in initView keeps an empty field from reaching here. Text that is no
        // number, such as a lone ".", goes as 0, which the server refuses as a wrong amount.
        params.amount = amount.toFloatOrNull() ?: 0f
        // The same code later picks the payment path in onHandleSuccess. Any value other than 3
        // takes the WeChat branch.
        params.payMethod = payMethod
        HttpHelper.create(WalletApi::class.java)
            .walletRecharge(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<WalletResult>(this@RechargeDetailActivity) {
                override fun onHandleSuccess(data: WalletResult) {
                    //支付宝支付
                    if (params.payMethod == 3) {
                        zfbPay(data.tradeParam)
                    } else {
                        //微信
                        val wxData = GsonUtils.fromJson(data.tradeParam, JsonObject::class.java)
                        PayUtils.wxPay(wxData)
                    }
                }
            })
    }

    /**
     * 支付宝支付
     */
    fun zfbPay(orderInfo: String) {
        // payV2 blocks until the user leaves the Alipay flow, which is why it runs on a new thread
        // and hands its result map to mHandler instead of touching views itself.
        val payRunnable = Runnable {
            val alipay = PayTask(this@RechargeDetailActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 在子线程中调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * A Handler built with no looper binds to the creating thread's looper. The activity's fields
     * are set up on the main thread, so handleMessage can update the UI.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg!!.what) {
                SDK_PAY_FLAG -> {
                    // The object posted by zfbPay is the map returned by payV2, so this cast holds
                    // only for SDK_PAY_FLAG messages.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus: String? = payResult.getResultStatus()

                    // 9000 counts as paid and 6001 as cancelled. Every other status, including
                    // null, is a failure and opens the failure page.
                    when (resultStatus) {
                        "9000" -> orderPaySuccess()
                        "6001" -> ToastUtils.showShort("支付取消")
                        else -> orderPayFailed()
                    }
                }
            }
        }
    }

    private val payReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only these three exact strings act. A missing extra or any other value is ignored.
            when (intent.getStringExtra("KEY_DATA")) {
                "支付成功" -> orderPaySuccess()
                "支付取消" -> ToastUtils.showShort("支付取消")
                "支付失败" -> orderPayFailed()
            }
        }
    }

    private fun orderPaySuccess() {
        // The recharge screen closes first, so leaving the success page skips back past it.
        finish()
        jumpToActivity(RechargeSuccessActivity::class.java)
    }

    private fun orderPayFailed() {
        // This screen stays beneath the failure page, whose button returns here to pay again.
        ToastUtils.showShort("支付失败")
        jumpToActivity(RechargeFailedActivity::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
        // Only type 0 events show their message, and other types are ignored.
        if (event.type == 0) {
            ToastUtils.showShort(event.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both unregister calls assume init has run. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        EventBus.getDefault().unregister(this)
        unregisterReceiver(payReceiver)
    }


}
