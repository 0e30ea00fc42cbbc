/*
 * Robolectric tests of the utilities hub. They cover the account balances, the electricity and
 * water bill lists per month with paging and a failed page, and topping up an account from the
 * wallet with the pay password, including setting a password first. Each test logs in through
 * openHub and waits for the hub to show its account. It then follows the activities each click
 * starts, using next() from WalletTestSupport. Balances after a payment are checked on a freshly
 * built hub and on a new CardRechargeActivity read by walletBalance().
 */
package com.pelnetro.smartcampus.module.application.water

import android.app.Activity
import android.view.View
import com.cyretor.nlframe.widget.InputLinearLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.application.WalletTestSupport
import com.pelnetro.smartcampus.module.application.recharge.CardRechargeActivity
import kotlinx.android.synthetic.main.activity_card_recharge.card_recharge_tv_balance
import kotlinx.android.synthetic.main.activity_ele_check.*
import kotlinx.android.synthetic.main.activity_pay_detail.*
import kotlinx.android.synthetic.main.activity_set_paypassword.btn_set_pay_password_next
import kotlinx.android.synthetic.main.activity_wallet_pay.btn_wallet_pay_next
import kotlinx.android.synthetic.main.activity_wallet_pay.ll_has_password
import kotlinx.android.synthetic.main.activity_wallet_pay.ll_no_password
import kotlinx.android.synthetic.main.activity_water_check.ll_water_select_time
import kotlinx.android.synthetic.main.activity_water_check.rl_water_check
import kotlinx.android.synthetic.main.activity_water_check.tv_water_in
import kotlinx.android.synthetic.main.activity_water_check.water_check_srl_refresh
import kotlinx.android.synthetic.main.activity_water_manage.img_ele_check
import kotlinx.android.synthetic.main.activity_water_manage.img_water_check
import kotlinx.android.synthetic.main.activity_water_manage.stv_ele
import kotlinx.android.synthetic.main.activity_water_manage.stv_water
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WaterTest : WalletTestSupport() {

    /**
     * Logs in, then waits until the electricity account label appears, so the hub's data has
     * loaded before a test reads or clicks anything.
     */
    private fun openHub(phone: String): WaterManageActivity {
        login(phone)
        val hub = Robolectric.buildActivity(WaterManageActivity::class.java).setup().get()
        await { shows(hub, "电表账户:") }
        return hub
    }

    /**
     * The payment screen and the set-password screen both use this view id for their password
     * input.
     */
    private fun password(screen: Activity) = screen.findViewById<InputLinearLayout>(R.id.et_pay_password)

    /** From the hub's top-up row, with this amount, to the wallet payment screen. */
    private fun topUp(hub: WaterManageActivity, row: View, amount: String): ActivityController<WalletPayActivity> {
        // The clicked row opens the payment detail screen. Entering the amount and going on opens
        // the wallet payment screen, which is returned as its controller so tests can pause and
        // resume it.
        row.performClick()
        val detail = next(hub, PayDetailActivity::class.java).get()
        detail.edt_input_money.setText(amount)
        detail.btn_pay_detail_next.performClick()
        return next(detail, WalletPayActivity::class.java)
    }

    private fun walletBalance(): String {
        val wallet = Robolectric.buildActivity(CardRechargeActivity::class.java).setup().get()
        // A new recharge screen loads the current wallet balance; the wait lets its text move off
        // the initial 0 before it is read.
        await { wallet.card_recharge_tv_balance.text != "0" }
        return wallet.card_recharge_tv_balance.text.toString()
    }

    @Test
    fun hubShowsBothAccountsAndTheirBalances() {
        val hub = openHub("13800000001")
        // The hub shows the wallet balance and the two accounts, each with its own balance.
        assertTrue(shows(hub, "￥80.0"))
        assertTrue(shows(hub, "电表账户:E-M3-402"))
        assertTrue(shows(hub, "余额:56.3"))
        assertTrue(shows(hub, "水表账户:W-M3-402"))
        assertTrue(shows(hub, "余额:23.7"))
    }

    @Test
    fun electricityBillsOfTheChosenMonthPageByPage() {
        val hub = openHub("13800000001")
        hub.img_ele_check.performClick()
        val bills = next(hub, EleCheckActivity::class.java).get()
        assertTrue(shows(bills, "￥56.3"))

        pickMonth(bills.ll_time, "2026-11")
        // The chosen month's first page holds ten bills together with that month's totals.
        await { bills.rl_ele_check.adapter?.itemCount == 10 && bills.tv_ele_out.text == "支出：￥36.7" }
        assertEquals("充值：￥50.0", bills.tv_ele_in.text.toString())
        // Loading more appends, so 10 + 2 = 12 items.
        loadMore(bills.ele_check_srl_refresh)
        await { bills.rl_ele_check.adapter?.itemCount == 12 }
    }

    @Test
    fun waterBillsOfTheChosenMonthAndThenAnEmptyMonthAfterLoadingMore() {
        val hub = openHub("13800000001")
        hub.img_water_check.performClick()
        val bills = next(hub, WaterCheckActivity::class.java).get()
        pickMonth(bills.ll_water_select_time, "2026-11")
        await { bills.rl_water_check.adapter?.itemCount == 10 && bills.tv_water_in.text == "充值：￥20.0" }
        loadMore(bills.water_check_srl_refresh)
        await { bills.rl_water_check.adapter?.itemCount == 11 }

        // Switching to a month with no bills after paging must replace the list with the empty
        // text and leave no earlier row's text behind.
        pickMonth(bills.ll_water_select_time, "2026-09")
        await { shows(bills, "暂无数据") }
        assertFalse(shows(bills, "扣费"))
    }

    @Test
    fun aFailedLoadMoreKeepsTheBillsAndTheNextOneLoadsThatPage() {
        val hub = openHub("13800000001")
        hub.img_ele_check.performClick()
        val ele = next(hub, EleCheckActivity::class.java).get()
        pickMonth(ele.ll_time, "2026-11")
        await { ele.rl_ele_check.adapter?.itemCount == 10 && ele.tv_ele_out.text == "支出：￥36.7" }
        // A failed page keeps the ten loaded bills. The next load asks for that same page,
        // reaching 12 and 11 items as the plain paging tests do.
        failedLoadMore(ele.ele_check_srl_refresh)
        assertEquals(10, ele.rl_ele_check.adapter!!.itemCount)
        loadMore(ele.ele_check_srl_refresh)
        await { ele.rl_ele_check.adapter?.itemCount == 12 }

        hub.img_water_check.performClick()
        val water = next(hub, WaterCheckActivity::class.java).get()
        pickMonth(water.ll_water_select_time, "2026-11")
        await { water.rl_water_check.adapter?.itemCount == 10 && water.tv_water_in.text == "充值：￥20.0" }
        failedLoadMore(water.water_check_srl_refresh)
        assertEquals(10, water.rl_water_check.adapter!!.itemCount)
        loadMore(water.water_check_srl_refresh)
        await { water.rl_water_check.adapter?.itemCount == 11 }
    }

    @Test
    fun topUpIsPaidFromTheWalletWithThePayPassword() {
        val hub = openHub("13800000005")
        val pay = topUp(hub, hub.stv_water, "10").get()
        // This user already has a pay password, so the password box shows.
        assertTrue(pay.ll_has_password.isShown)
        password(pay).setText("123456")
        pay.btn_wallet_pay_next.performClick()
        await { latestToast() == "支付成功" }
        assertTrue(pay.isFinishing)

        val again = Robolectric.buildActivity(WaterManageActivity::class.java).setup().get()
        // The new hub shows the raised water balance. The wallet, 98.8 before as the next test
        // shows, falls to 98.8 − 10 = 88.8.
        await { shows(again, "余额:18.2") }
        assertEquals("88.8", walletBalance())
    }

    @Test
    fun walletPaymentRefusesAWrongPasswordAndAnAmountAboveTheBalance() {
        val hub = openHub("13800000005")
        // 500 is more than the wallet's 98.8, so with the right password the payment is refused
        // for balance and the screen stays open.
        val pay = topUp(hub, hub.stv_ele, "500").get()
        password(pay).setText("111111")
        pay.btn_wallet_pay_next.performClick()
        await { latestToast() == "支付密码错误" }

        password(pay).setText("123456")
        pay.btn_wallet_pay_next.performClick()
        await { latestToast() == "余额不足" }
        assertFalse(pay.isFinishing)
        // Neither refused payment took any money.
        assertEquals("98.8", walletBalance())
    }

    @Test
    fun withoutAPayPasswordItIsSetFirstAndThenPays() {
        val hub = openHub("13800000001")
        val payScreen = topUp(hub, hub.stv_ele, "20")
        val pay = payScreen.get()
        // This user has no pay password, so the other box shows and the next button leads to
        // setting one.
        assertTrue(pay.ll_no_password.isShown)
        assertFalse(pay.ll_has_password.isShown)
        pay.btn_wallet_pay_next.performClick()
        val set = next(pay, SetPayPasswordActivity::class.java).get()

        // An empty password is refused with a toast before the real one is entered.
        set.btn_set_pay_password_next.performClick()
        await { latestToast() == "请输入支付密码" }
        password(set).setText("654321")
        set.btn_set_pay_password_next.performClick()
        await { set.isFinishing }
        assertEquals("密码设置成功", latestToast())

        // Pausing and resuming the payment screen makes it show the password box for the new
        // password.
        payScreen.pause().resume()
        assertTrue(pay.ll_has_password.isShown)
        password(pay).setText("654321")
        pay.btn_wallet_pay_next.performClick()
        await { latestToast() == "支付成功" }
        // After paying 20 the wallet shows 135.5, so it held 155.5 before.
        assertEquals("135.5", walletBalance())
    }

    @Test
    fun anAmountIsRequiredToTopUp() {
        val hub = openHub("13800000001")
        hub.stv_water.performClick()
        val detail = next(hub, PayDetailActivity::class.java).get()
        // An empty amount and a lone dot are both refused, and no payment screen starts.
        detail.btn_pay_detail_next.performClick()
        await { latestToast() == "请输入金额" }
        detail.edt_input_money.setText(".")
        detail.btn_pay_detail_next.performClick()
        await { latestToast() == "请输入正确的金额" }
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
