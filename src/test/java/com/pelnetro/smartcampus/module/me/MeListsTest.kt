/*
 * Tests the Me tab's lists under Robolectric, against the test server: coupons with their QR code,
 * points detail and ranking, orders, and vehicles with gate records. They run in a tall 400x1600dp
 * configuration so more rows are laid out at once. Screens are reached by tapping a Me tab row and
 * building the started activity. settle advances the main looper so the refresh layout's delayed
 * work runs. Load-more failures are forced by switching ServiceConfig.SERVICE_URL_PROPERTY to a
 * dead port and back, then checking that the same page is requested again.
 */
package com.pelnetro.smartcampus.module.me

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.cyretor.nlframe.Constants
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.application.water.WalletPayActivity
import com.pelnetro.smartcampus.module.home.HtmlActivity
import com.pelnetro.smartcampus.module.me.coupon.CouponQrcodeActivity
import com.pelnetro.smartcampus.module.me.coupon.MyCouponActivity
import com.pelnetro.smartcampus.module.me.coupon.MyCouponDetailActivity
import com.pelnetro.smartcampus.module.me.integral.IntegralDetailFragment
import com.pelnetro.smartcampus.module.me.integral.MyIntegralActivity
import com.pelnetro.smartcampus.module.me.order.OrderFragment
import com.pelnetro.smartcampus.module.me.order.OrderManageActivity
import com.pelnetro.smartcampus.module.me.vehicle.VehicleDetailActivity
import com.pelnetro.smartcampus.module.me.vehicle.VehicleManageActivity
import com.pelnetro.smartcampus.module.me.vehicle.VehicleRecordFragment
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.utils.EncryptionTool
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MeListsTest : CampusTestSupport() {

    /**
     * Only rows currently attached as children are read, not every adapter item. This is why some
     * waits use childCount and others use adapter.itemCount.
     */
    private fun RecyclerView.rows(): List<List<String>> = (0 until childCount).map { texts(getChildAt(it)) }

    /**
     * Waits for the started intent, checks its target class, builds the screen and settles it
     * once.
     */
    private fun <T : android.app.Activity> open(from: android.app.Activity, screen: Class<T>): T {
        val next = waitForNextActivity(from)
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get().also { settle() }
    }

    /** Lets the refresh layout's delayed start (it waits when started before layout) run. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Logs in through the main screen (which loads the user) and taps a row of the Me tab. */
    private fun <T : android.app.Activity> fromMeTab(row: Int, screen: Class<T>, phone: String = "13800000001"): T {
        // The given row id is clicked on the returned main screen, and the started screen is
        // opened.
        val main = openMeTab(phone)
        main.findViewById<View>(row).performClick()
        return open(main, screen)
    }

    /**
     * Reads the bitmap's ARGB pixels and decodes them with ZXing's QR reader through a hybrid
     * binarizer. The decode throws if no code is found.
     */
    private fun decodeQr(image: ImageView): String {
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun validCouponsOpenTheirDetailAndEncryptedQrCode() {
        val coupons = fromMeTab(R.id.me_stv_my_coupon, MyCouponActivity::class.java)
        val list = coupons.findViewById<RecyclerView>(R.id.list_rv)
        waitUntil { list.childCount == 2 }
        // Takes from each row the first text that ends in 券 and is longer than 3 characters. For
        // example, the 3-character type label 代金券 is skipped and the 5-character name 超市代金券 is
        // kept.
        assertEquals(listOf("超市代金券", "食堂满减券"), list.rows().map { it.first { n -> n.endsWith("券") && n.length > 3 } })
        list.getChildAt(0).performClick()
        val detail = open(coupons, MyCouponDetailActivity::class.java)
        assertTrue(texts(detail.window.decorView).containsAll(listOf("超市代金券", "代金券", "满50元可用")))
        detail.window.decorView.tap("立即使用")
        val qr = open(detail, CouponQrcodeActivity::class.java)
        val image = qr.findViewById<ImageView>(R.id.iv_qrcode)
        waitUntil { image.drawable != null }
        // The QR text is 3DES-encrypted JSON. It is decrypted with EncryptionTool, then parsed to
        // a map of id and name.
        val data = GsonUtils.fromJson(EncryptionTool.getDe3DesString(decodeQr(image)), Map::class.java)
        assertEquals(mapOf("id" to "c1002", "QRname" to "超市代金券"), data)
    }

    @Test
    fun pointsShowTotalDetailByTypeAndRanking() {
        val points = fromMeTab(R.id.me_stv_my_scores, MyIntegralActivity::class.java)
        val detail = points.findViewById<RecyclerView>(R.id.integral_detail_rv)
        // Waits for both the total and the first page of 10 detail rows.
        waitUntil { points.findViewById<TextView>(R.id.integral_tv_total).text == "265" && detail.childCount == 10 }

        points.findViewById<View>(R.id.ll_type).performClick()
        tapInDialog("参加活动")
        // Picking a type in the dialog reloads the detail, which must give the 4 rows of that
        // type.
        waitUntil { detail.adapter!!.itemCount == 4 }
        assertTrue(detail.rows().all { "参加活动" in it })
        // The first numeric text of each row is its points value, in list order.
        assertEquals(listOf("30", "100", "80", "60"), detail.rows().map { it.first { t -> t.toIntOrNull() != null } })

        // Page 1 of the pager holds the ranking.
        points.findViewById<ViewPager>(R.id.my_integral_vp).currentItem = 1
        val rank = points.findViewById<RecyclerView>(R.id.integral_rank_rv)
        waitUntil { rank.childCount == 6 }
        assertTrue(rank.rows()[0].containsAll(listOf("李**", "265")))
        assertEquals("1", points.findViewById<TextView>(R.id.tv_my_rank).text.toString())
        points.findViewById<View>(R.id.ll_integral_detail_explain).performClick()
        val html = waitForNextActivity(points)
        assertEquals(HtmlActivity::class.java.name, html.component!!.className)
        // The explanation opens the HTML screen with KEY_ID 2, and its data must contain the level
        // explanation.
        assertEquals(2, html.getIntExtra("KEY_ID", 0))
        assertTrue(html.getStringExtra("KEY_DATA")!!.contains("积分等级说明"))
    }

    @Test
    fun pointsLoadMoreReachesEveryRowAfterAResumeAndAFailedLoadMore() {
        val points = fromMeTab(R.id.me_stv_my_scores, MyIntegralActivity::class.java)
        val detail = points.findViewById<RecyclerView>(R.id.integral_detail_rv)
        // Takes the refresh layout of the only IntegralDetailFragment.
        val more = (points as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<IntegralDetailFragment>().single().refreshLayout
        // Waits for the layout to be idle, then remembers the latest dialog. The next wait can
        // then tell when a new dialog for this request has been shown and dismissed. After that
        // the row count is checked.
        fun loadMoreShows(rows: Int) {
            waitUntil { settle(); more.state == RefreshState.None }
            val before = ShadowDialog.getLatestDialog()
            more.autoLoadMore()
            waitUntil { settle(); ShadowDialog.getLatestDialog().let { it != before && !it.isShowing } && more.state == RefreshState.None }
            assertEquals(rows, detail.adapter!!.itemCount)
        }
        waitUntil { detail.adapter?.itemCount == 10 }
        // One load-more after the first page gives 12 rows.
        loadMoreShows(12)
        // showing the ranking tab pauses the detail, which reloads page 1 when shown again
        points.findViewById<ViewPager>(R.id.my_integral_vp).currentItem = 1
        points.findViewById<ViewPager>(R.id.my_integral_vp).currentItem = 0
        // The reload after the tab switch brings the list back to page 1, and the next load-more
        // must again give 12.
        waitUntil { settle(); detail.adapter!!.itemCount == 10 }
        loadMoreShows(12)

        points.findViewById<View>(R.id.ll_type).performClick()
        tapInDialog("全部")
        waitUntil { settle(); detail.adapter!!.itemCount == 10 }
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        // The failed load-more must leave the 10 rows as they were.
        loadMoreShows(10)
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        // Back on the server, the retry reaches 12, so the failed page was asked for again.
        loadMoreShows(12)
    }

    @Test
    fun ordersByStatusArePaidAndCancelled() {
        val orders = fromMeTab(R.id.me_stv_my_order, OrderManageActivity::class.java)
        val fragments = (orders as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<OrderFragment>()
        // Fragment 0 is the all-orders tab.
        val all = fragments[0].requireView().findViewById<RecyclerView>(R.id.order_rv)
        waitUntil { all.childCount == 4 }
        val waiting = all.getChildAt(0)
        assertTrue(texts(waiting).containsAll(listOf("水费缴费", "订单编号：DD202412010001", "待支付：￥56.80")))

        waiting.findViewById<View>(R.id.tv_order_pay).performClick()
        val pay = waitForNextActivity(orders)
        assertEquals(WalletPayActivity::class.java.name, pay.component!!.className)
        // The pay screen receives the amount as a string and the order id.
        assertEquals("56.80", pay.getStringExtra(Constants.walletPayAmount))
        assertEquals("o2001", pay.getStringExtra(Constants.walletPayOrderId))

        // cancelling reloads the tabs that exist; "已完成" and "已评价" have no view yet
        all.getChildAt(3).findViewById<View>(R.id.tv_order_cancel).performClick()
        tapInDialog("确定")
        // The cancelled row, the fourth, must turn to the closed state after the toast.
        waitUntil { latestToast() == "取消成功！" && "交易关闭" in texts(all.getChildAt(3)) }
        val unpaid = fragments[1].requireView().findViewById<RecyclerView>(R.id.order_rv)
        // The unpaid tab reloads after the cancel and must keep just one order.
        waitUntil { unpaid.childCount == 1 }
        assertTrue("订单编号：DD202412010001" in texts(unpaid.getChildAt(0)))
    }

    @Test
    fun aRecreatedOrderScreenKeepsEachTabsStatus() {
        val main = openMeTab("13800000001")
        main.findViewById<View>(R.id.me_stv_my_order).performClick()
        // recreate() destroys and rebuilds the screen, so its fragments come back from saved
        // state.
        val orders = Robolectric.buildActivity(OrderManageActivity::class.java, waitForNextActivity(main)).setup().recreate().get()
        orders.findViewById<ViewPager>(R.id.order_manage_vp).currentItem = 1
        val unpaid = orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>()[1]
        // The restored unpaid tab must still load its own status, here 2 orders.
        waitUntil { settle(); unpaid.view?.findViewById<RecyclerView>(R.id.order_rv)?.adapter?.itemCount == 2 }
    }

    @Test
    fun aFailedOrdersLoadMoreIsAskedForAgain() {
        // A different account whose orders fill more than one page.
        val orders = fromMeTab(R.id.me_stv_my_order, OrderManageActivity::class.java, "13800000005")
        val all = (orders as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<OrderFragment>()[0]
        val list = all.requireView().findViewById<RecyclerView>(R.id.order_rv)
        waitUntil { settle(); list.adapter?.itemCount == 10 && all.refreshLayout.state == RefreshState.None }
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        all.refreshLayout.autoLoadMore()
        waitUntil { settle(); all.refreshLayout.state == RefreshState.None }
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        all.refreshLayout.autoLoadMore()
        // The retried page adds one row to the first 10.
        waitUntil { settle(); list.adapter!!.itemCount == 11 }
    }

    @Test
    fun aCouponTooLongForAQrCodeSaysSo() {
        // 200 repeats give a 1000-character name, too long for a QR code.
        val name = "超市代金券".repeat(200)
        // The coupon JSON is passed straight in the intent, without going through the coupon list.
        val intent = Intent().putExtra(Constants.MY_COUPON_BEAN, """{"couponId":"c1002","couponName":"$name"}""")
        Robolectric.buildActivity(CouponQrcodeActivity::class.java, intent).setup()
        waitUntil { ShadowToast.showedToast("数据太大，请重新选择") }
    }

    @Test
    fun aTabThatShowedNoOrdersLoadsAgainWhenShownAgain() {
        // An account with no orders.
        val main = openMeTab("13800000006")
        main.findViewById<View>(R.id.me_stv_my_order).performClick()
        val orders = open(main, OrderManageActivity::class.java)
        val pager = orders.findViewById<ViewPager>(R.id.order_manage_vp)
        // Tabs 0, 1, then 0 again. Each visit must show exactly one empty-state text, including on
        // the return to tab 0.
        for (tab in listOf(0, 1, 0)) {
            pager.currentItem = tab
            val page = (pager.adapter as FragmentPagerAdapter).getItem(tab).requireView()
            waitUntil { settle(); texts(page).count { it == "暂无数据" } == 1 }
        }
    }

    @Test
    fun vehiclesShowInfoAndTheirOwnGateRecordsPageByPage() {
        val vehicles = fromMeTab(R.id.me_stv_ic_vehicle_manage, VehicleManageActivity::class.java)
        val list = vehicles.findViewById<RecyclerView>(R.id.list_rv)
        waitUntil { list.childCount == 2 }
        // Each vehicle row with its plate and the total number of records its pages must reach.
        for ((row, plate, total) in listOf(Triple(0, "浙A8K2M6", 12), Triple(1, "杭州电动A12345", 13))) {
            assertTrue(plate in texts(list.getChildAt(row)))
            list.getChildAt(row).performClick()
            val detail = open(vehicles, VehicleDetailActivity::class.java)
            assertTrue(texts(detail.window.decorView).containsAll(listOf(plate, "李明轩")))
            // The label row must be visible only for the second vehicle.
            assertEquals(row == 1, detail.findViewById<View>(R.id.vehicle_stv_vehicle_label).visibility == View.VISIBLE)

            // Page 1 of the detail pager holds the gate records.
            detail.findViewById<ViewPager>(R.id.vehicle_vp).currentItem = 1
            val records = detail.supportFragmentManager.fragments.filterIsInstance<VehicleRecordFragment>().single()
            val rv = records.requireView().findViewById<RecyclerView>(R.id.vehicle_record_rv)
            waitUntil { rv.adapter?.itemCount == 10 }
            // a list still closing its refresh refuses the call
            waitUntil { settle(); records.refreshLayout.autoLoadMore() }
            // Totals of 12 and 13 both follow a first page of 10, so each vehicle's second page
            // comes from its own records.
            waitUntil { rv.adapter!!.itemCount == total }
        }
    }
}
