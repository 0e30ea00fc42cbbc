/*
 * Shows the user's electricity and water balances and opens the detail and payment screens for
 * each. Every resume re-requests the balances, and the success callback stores them in the four
 * fields below. The click handlers set up in init read those fields only when tapped, so a tap
 * before the first response sends the defaults of 0.0 and an empty account string.
 */
package com.pelnetro.smartcampus.module.application.water

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.WaterApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.GetBalanceResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.Constants

class WaterManageActivity : BaseActivity() {
    /**
     * These fields are written only by getBalance's success callback and read inside the click
     * lambdas, so each tap sends whatever the latest response held.
     */
    private var eleBalance: Double? = 0.0
    private var waterBalance: Double? = 0.0
    private var eleAccount: String? = ""
    private var waterAccount: String? = ""

    override fun initContentView(): Int {
        return R.layout.activity_water_manage
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initData()
        findViewById<ImageView>(R.id.img_ele_check).setOnClickListener {
            val bundle = Bundle()
            // The let skips putDouble when the balance is null, so the receiving screen then finds
            // no entry under that key instead of a zero.
            eleBalance?.let { it1 -> bundle.putDouble(Constants.eleBalance, it1) }
            bundle.putString(Constants.eleAccount, eleAccount)
            jumpToActivity(EleCheckActivity::class.java, bundle)
        }
        findViewById<ImageView>(R.id.img_water_check).setOnClickListener {
            val bundle = Bundle()
            waterBalance?.let { it1 -> bundle.putDouble(Constants.watrBalance, it1) }
            bundle.putString(Constants.waterAccount, waterAccount)
            jumpToActivity(WaterCheckActivity::class.java, bundle)
        }
        findViewById<SuperTextView>(R.id.stv_ele).setOnClickListener {
            val bundle = Bundle()
            // The payment screen gets "2" together with the electricity account; the water button
            // below sends "1" with the water account instead.
            bundle.putString(Constants.accountType, "2")
            bundle.putString(Constants.eleAccount, eleAccount)
            jumpToActivity(PayDetailActivity::class.java, bundle)
        }
        findViewById<SuperTextView>(R.id.stv_water).setOnClickListener {
            val bundle = Bundle()
            bundle.putString(Constants.accountType, "1")
            bundle.putString(Constants.waterAccount, waterAccount)
            jumpToActivity(PayDetailActivity::class.java, bundle)
        }
    }

    /**
     * This runs after init on the first start and again each time the user comes back to this
     * screen, so balances reload without extra wiring.
     */
    override fun onResume() {
        super.onResume()
        getBalance()
    }

    private fun initData() {
    }

    private fun getBalance() {
        // BaseObservable is composed before subscribing, so onHandleSuccess receives the already
        // unwrapped GetBalanceResult.
        HttpHelper.create(WaterApi::class.java)
            .getBalance(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<GetBalanceResult>(this) {
                override fun onHandleSuccess(data: GetBalanceResult) {
                    LogUtils.i("getBalance:$data")
                    eleBalance = data.eleBalance
                    waterBalance = data.watrBalance
                    eleAccount = data.eleAccount
                    waterAccount = data.waterAccount
                    // The total is the plain sum of the two balances; for example, 12.5 and 3.0
                    // show as "￥15.5".
                    val total = data.eleBalance + data.watrBalance
                    // If the total is zero or negative, the text view keeps whatever it showed
                    // before.
                    if (total > 0) {
                        findViewById<TextView>(R.id.water_tv_total).setText("￥$total")
                    }
                    // The labels interpolate the response values directly, so a null account or
                    // balance prints as "null".
                    findViewById<SuperTextView>(R.id.stv_ele).setLeftTopString("电表账户:${data.eleAccount}")
                    findViewById<SuperTextView>(R.id.stv_ele).setLeftBottomString("余额:${data.eleBalance}")
                    findViewById<SuperTextView>(R.id.stv_water).setLeftTopString("水表账户:${data.waterAccount}")
                    findViewById<SuperTextView>(R.id.stv_water).setLeftBottomString("余额:${data.watrBalance}")
                }

            })
    }
}
