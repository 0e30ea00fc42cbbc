/*
 * Robolectric tests for the wallet: the balance and monthly transactions with paging, and online
 * recharge through Alipay or WeChat ending on the success or failure screen. PayTask exposes a
 * settable answer. Each test instance saves the current answer in unpaid and restores it after the
 * test, so a paid result appears only where alipayAnswersPaid is called. The paid answer posts the
 * order id to the back-end's payNotify endpoint before it returns, so a wallet opened afterwards
 * can show the credited balance. Screens are built with Robolectric.buildActivity from the intents
 * read off each shadow.
 */
package com.pelnetro.smartcampus.module.application.recharge

import com.alipay.sdk.app.PayTask
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.application.WalletTestSupport
import com.pelnetro.smartcampus.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.android.synthetic.main.activity_card_recharge.*
import kotlinx.android.synthetic.main.activity_recharge_detail.*
import kotlinx.android.synthetic.main.activity_recharge_failed.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RechargeTest : WalletTestSupport() {
    /**
     * JUnit creates a new instance for each test, so this holds the answer PayTask had before the
     * test changed it.
     */
    private val unpaid = PayTask.answer

    @After
    fun restoreAlipay() {
        PayTask.answer = unpaid
    }

    /** Alipay answers paid, as the payment service would after the payer paid: it tells the back-end, then the app. */
    private fun alipayAnswersPaid() {
        // The order id is cut out of the out_trade_no parameter. The response is read so that the
        // notify call finishes before the answer is returned, and 9000 is Alipay's status for a
        // successful payment.
        PayTask.answer = PayTask.Answer { orderInfo ->
            val orderId = orderInfo.substringAfter("out_trade_no=").substringBefore("&")
            val http = URL(ServiceConfig.getServiceUrl() + "/i-pass/payNotify").openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.doOutput = true
            http.outputStream.use { it.write("""{"orderId":"$orderId"}""".toByteArray()) }
            http.inputStream.use { it.readBytes() }
            mapOf("resultStatus" to "9000")
        }
    }

    private fun openWallet(phone: String = "13800000001"): CardRechargeActivity {
        login(phone)
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(CardRechargeActivity::class.java).setup().get()
    }

    private fun openRecharge(wallet: CardRechargeActivity, amount: String): RechargeDetailActivity {
        wallet.card_recharge_btn_online.performClick()
        // Under Robolectric the online button only records the intent it starts, so that intent is
        // built into the detail activity by hand.
        val detail = Robolectric.buildActivity(RechargeDetailActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        detail.recharge_detail_et_amount.setText(amount)
        return detail
    }

    /**
     * Counts the adapter's items, or 0 before the list has an adapter.
     */
    private fun rows(wallet: CardRechargeActivity) = wallet.rl_card.adapter?.itemCount ?: 0

    @Test
    fun walletShowsBalanceAndTheChosenMonthsTransactionsPageByPage() {
        val wallet = openWallet()
        // The wallet starts at a balance of 155.5, with the month label on the current month.
        await { wallet.card_recharge_tv_balance.text == "155.5" }
        assertEquals(SimpleDateFormat("yyyy-MM").format(Date()), wallet.tv_card_time.text.toString())

        // Picking a month reloads the list: ten rows on the first page and twelve after one
        // load-more.
        pickMonth(wallet.ll_time, "2026-11")
        await { rows(wallet) == 10 }
        assertEquals("2026-11", wallet.tv_card_time.text.toString())
        assertTrue(shows(wallet, "订单号:PO20261126012"))
        assertTrue(shows(wallet, "食堂消费"))

        loadMore(wallet.card_srl_refresh)
        await { rows(wallet) == 12 }
    }

    @Test
    fun anEmptyMonthAfterLoadingMoreShowsNoOldRows() {
        val wallet = openWallet()
        pickMonth(wallet.ll_time, "2026-11")
        await { rows(wallet) == 10 }
        loadMore(wallet.card_srl_refresh)
        await { rows(wallet) == 12 }

        // A month with no transactions must clear the twelve rows loaded before and leave only the
        // empty state.
        pickMonth(wallet.ll_time, "2026-09")
        await { shows(wallet, "暂无数据") }
        assertFalse(shows(wallet, "订单号"))
    }

    @Test
    fun aFailedLoadMoreKeepsTheRowsAndTheNextOneLoadsThatPage() {
        val wallet = openWallet()
        pickMonth(wallet.ll_time, "2026-11")
        await { rows(wallet) == 10 }
        // The failed load-more keeps the ten rows, and the next one still brings the missing two.
        failedLoadMore(wallet.card_srl_refresh)
        assertEquals(10, rows(wallet))
        loadMore(wallet.card_srl_refresh)
        await { rows(wallet) == 12 }
    }

    @Test
    fun paidAlipayRechargeCreditsTheWalletAndOpensTheSuccessPage() {
        alipayAnswersPaid()
        val detail = openRecharge(openWallet(), "50")
        detail.recharge_rb_option2.performClick()
        val next = waitForNextActivity(detail)
        assertEquals(RechargeSuccessActivity::class.java.name, next.component!!.className)
        assertTrue(detail.isFinishing)

        val wallet = Robolectric.buildActivity(CardRechargeActivity::class.java).setup().get()
        // 155.5 plus 50 gives 205.5, and the recharge is the only row of the current month.
        await { wallet.card_recharge_tv_balance.text == "205.5" && rows(wallet) == 1 }
        assertTrue(shows(wallet, "钱包充值"))
        assertTrue(shows(wallet, "+50.0"))
    }

    @Test
    fun unpaidAlipayOpensTheFailurePageWhoseButtonReturnsToPayAgain() {
        val wallet = openWallet()
        val detail = openRecharge(wallet, "30")
        detail.recharge_rb_option2.performClick()
        val failed = waitForNextActivity(detail)
        assertEquals(RechargeFailedActivity::class.java.name, failed.component!!.className)
        // An unpaid payment leaves the detail screen open so the user can pay again.
        assertFalse(detail.isFinishing)

        val page = Robolectric.buildActivity(RechargeFailedActivity::class.java, failed).setup().get()
        page.recharge_tv_return_to_repay.performClick()
        assertTrue(page.isFinishing)

        // the same option again pays again
        detail.recharge_rb_option2.performClick()
        assertEquals(RechargeFailedActivity::class.java.name, waitForNextActivity(detail).component!!.className)

        val again = Robolectric.buildActivity(CardRechargeActivity::class.java).setup().get()
        // The balance is still 155.5 after two unpaid tries.
        await { again.card_recharge_tv_balance.text == "155.5" }
    }

    @Test
    fun weChatWithoutTheWeChatAppComesBackUnpaid() {
        val detail = openRecharge(openWallet(), "20")
        detail.recharge_rb_option1.performClick()
        val next = waitForNextActivity(detail)
        assertEquals(RechargeFailedActivity::class.java.name, next.component!!.className)
        // Without WeChat installed, two toasts are shown before the failure screen. shownToasts
        // keeps both in order.
        val toasts = shadowOf(detail.application).shownToasts.flatMap { texts(it.view!!) }
        assertEquals(listOf("无法打开微信", "支付失败"), toasts)
    }

    @Test
    fun weChatsAnswerReachesThePayScreen() {
        val detail = openRecharge(openWallet(), "20")
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()

        // errCode -2 is WeChat's cancel code. It yields a toast and no next screen, while 0 leads
        // to the success screen.
        entry.onResp(PayResp().apply { errCode = -2 })
        await { latestToast() == "支付取消" }
        assertNull(shadowOf(detail).nextStartedActivity)

        entry.onResp(PayResp().apply { errCode = 0 })
        assertEquals(RechargeSuccessActivity::class.java.name, waitForNextActivity(detail).component!!.className)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun anAmountIsRequiredAndMustBeAboveZero() {
        val detail = openRecharge(openWallet(), "")
        detail.recharge_rb_option1.performClick()
        await { latestToast() == "请输入金额" }

        detail.recharge_detail_et_amount.setText("0")
        detail.recharge_rb_option1.performClick()
        await { latestToast() == "请输入正确的金额" }
        detail.recharge_detail_et_amount.setText(".")
        // The count is taken first because the expected text is the same as the previous toast.
        // Waiting for a new toast proves that the "." input produced its own toast.
        val shown = ShadowToast.shownToastCount()
        detail.recharge_rb_option2.performClick()
        await { ShadowToast.shownToastCount() > shown }
        assertEquals("请输入正确的金额", latestToast())
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
