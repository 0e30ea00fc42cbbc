/*
 * Shows the user's orders as four tabbed lists in a pager and handles order actions that arrive as
 * EventBus events. init registers for events, then pairs each OrderFragment with a status code and
 * a tab title and binds them to the pager and tab strip. A type 1 event parses the order JSON and
 * opens wallet payment. A type 2 event asks for confirmation, then calls the cancel API, which on
 * success posts a type 3 event with the order id.
 */
package com.pelnetro.smartcampus.module.me.order

import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.OrderApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.event.OrderEvent
import com.pelnetro.smartcampus.entity.params.OrderCancelParams
import com.pelnetro.smartcampus.entity.result.OrderResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.application.water.WalletPayActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.cyretor.nlframe.Constants

import kotlinx.android.synthetic.main.activity_order_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderManageActivity : BaseActivity() {

    /**
     * Set only in init; reading it before init runs throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseFragmentAdapter

    override fun init(savedInstanceState: Bundle?) {
        // Registered first so no event posted while the pager is being built is missed; onDestroy
        // undoes it, and EventBus throws if the same instance registers twice.
        EventBus.getDefault().register(this)

        initTitleBar()

        // Titles are listed in the same order as the fragments below, so a new tab needs an entry
        // in both lists at the same index.
        val titles = mutableListOf("全部", "待付款", "已完成", "已评价")

        val fragments = ArrayList<OrderFragment>()
        // Each fragment gets the int code it lists orders for, with -1 for the first tab.
        fragments.add(OrderFragment(-1))
        fragments.add(OrderFragment(1))
        fragments.add(OrderFragment(2))
        fragments.add(OrderFragment(998))

        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        order_manage_vp.adapter = mAdapter
        // The tab strip takes its labels from the adapter's page titles and stays in sync with
        // swipes.
        order_manage_tab.setupWithViewPager(order_manage_vp)
    }

    override fun initContentView(): Int {
        return R.layout.activity_order_manage
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the bus's reference to this activity so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery runs the popup and the activity launch on the UI thread even if the event is
     * posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderEvent) {
        // Any other type is ignored here, including the type 3 event this class posts after
        // cancelling.
        when (event.type) {
            1 -> {
                LogUtils.i(event.result)
                // For type 1, event.result carries the order as JSON; its amount and id become
                // string extras for the payment screen.
                val order: OrderResult = GsonUtils.fromJson(event.result, object : TypeToken<OrderResult>() {}.type)

                val bundle = Bundle()
                bundle.putString(Constants.walletPayAmount, order.orderMoney.toString())
                bundle.putString(Constants.walletPayOrderId, order.id)
                jumpToActivity(WalletPayActivity::class.java, bundle)
            }
            2 -> {
                // cancel runs only when the user confirms; dismissing the dialog does nothing.
                XPopup.Builder(this).asConfirm("", "确定要取消该订单吗？", object : OnConfirmListener {
                    override fun onConfirm() {
                        cancel(event.id, event.result)
                    }

                }).show()
            }
        }
    }

    private fun cancel(id: String, result: String) {
        val params = OrderCancelParams()
        params.id = id

        HttpHelper.create(OrderApi::class.java).cancelOrder(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<Boolean>(this) {

                override fun onHandleSuccess(data: Boolean) {
                    // The type 3 event is posted whether the server answered true or false; only
                    // the toast depends on data.
                    val event = OrderEvent(3, id)
                    EventBus.getDefault().post(event)
                    if (data) ToastUtils.showShort("取消成功！")
                }

            })
    }

}
