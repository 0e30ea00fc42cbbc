/*
 * Robolectric tests of the charging-pile map, the scanner and the monthly card purchase flow, run
 * with GeocoderShadow on the device support class. No map engine runs, so a marker tap is played
 * by adding a marker and calling the listener found by walking the AMap object graph by
 * reflection. placeDevice gives a location and address, and waitForCalls waits for the screen's
 * requests to finish. The purchase tests go from cards to filling in the order, submitting it and
 * the result page, building each screen from the intent its predecessor started.
 */
package com.pelnetro.smartcampus.module.pile

import android.Manifest
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.pelnetro.smartcampus.DeviceTestSupport
import com.pelnetro.smartcampus.GeocoderShadow
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.application.pile.ChargingPileActivity
import com.pelnetro.smartcampus.module.application.pile.FillOrderActivity
import com.pelnetro.smartcampus.module.application.pile.MonthlyCardActivity
import com.pelnetro.smartcampus.module.application.pile.OrderStateActivity
import com.pelnetro.smartcampus.module.application.pile.ScanActivity
import com.pelnetro.smartcampus.module.application.pile.SubmitOrderActivity
import com.pelnetro.smartcampus.module.attendance.shown
import com.pelnetro.smartcampus.module.attendance.text
import kotlinx.android.synthetic.main.activity_charging_pile.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class PileTest : DeviceTestSupport() {

    /** The map's marker-click listener: the map engine, which would call it on a tap, is not here. */
    private fun clickListener(o: Any?, seen: MutableSet<Any>, depth: Int = 0): AMap.OnMarkerClickListener? {
        // The depth cap of 8 and the identity-based seen set stop the walk on deep graphs and
        // cycles; identity keeps objects with equal contents apart.
        if (o == null || depth > 8 || !seen.add(o)) return null
        if (o is AMap.OnMarkerClickListener) return o
        // Only map values are searched, not keys.
        if (o is Map<*, *>) return o.values.firstNotNullOfOrNull { clickListener(it, seen, depth + 1) }
        if (o is Collection<*>) return o.firstNotNullOfOrNull { clickListener(it, seen, depth + 1) }
        // Objects from java and android packages are not searched field by field, which keeps the
        // walk to app and library objects.
        if (o.javaClass.name.startsWith("java") || o.javaClass.name.startsWith("android")) return null
        var c: Class<*>? = o.javaClass
        while (c != null) {
            for (f in c.declaredFields) {
                // Primitive and static fields cannot hold this listener, so they are skipped.
                if (Modifier.isStatic(f.modifiers) || f.type.isPrimitive) continue
                f.isAccessible = true
                // The first listener found wins, searching fields in declared order and then up
                // the superclass chain.
                clickListener(f.get(o), seen, depth + 1)?.let { return it }
            }
            c = c.superclass
        }
        return null
    }

    /** Taps the marker the screen added for the [period]-th pile (at [at]). */
    private fun tapPile(map: ChargingPileActivity, period: Int, at: LatLng) {
        val aMap = map.map_view.map
        // The listener tells piles apart by marker period: period 2 shows the library pile, and
        // period 20, used below, is the user's own marker.
        val marker = aMap.addMarker(MarkerOptions().position(at).period(period))
        // Each tap starts with a fresh seen set, so a previous search does not hide objects.
        clickListener(aMap, Collections.newSetFromMap(IdentityHashMap()))!!.onMarkerClick(marker)
    }

    private fun pileMap(): ChargingPileActivity {
        login("13800000001")
        // The location is set before the screen opens, and the shown distance is measured from
        // this point.
        placeDevice(24.611, 118.091, "梅园3栋402")
        val map = open(ChargingPileActivity::class.java)
        waitForCalls()
        return map
    }

    @Test
    fun tappingAPileShowsItsDetailsAndNavigationNeedsAMapApp() {
        val map = pileMap()
        assertTrue(map.shown(R.id.pile_iv_monthly_card))
        tapPile(map, 2, LatLng(24.6138, 118.0948))
        assertTrue(map.shown(R.id.pile_rl_detail))
        assertEquals("图书馆充电桩", map.text(R.id.pile_tv_name))
        // The distance and the address are joined with " | ".
        assertEquals("0.9km | 图书馆北门", map.text(R.id.pile_tv_address))
        assertEquals("收费标准：0.8元/度", map.text(R.id.pile_tv_charges))

        map.pile_tv_navigation.performClick()
        // With no map app installed, navigation only shows a toast.
        assertEquals("请先安装地图软件", latestToast())
    }

    @Test
    fun navigationWaitsForALocationAndTheOwnMarkerIsNoPile() {
        login("13800000001")
        val map = open(ChargingPileActivity::class.java)
        waitForCalls()
        // Without a placed location the screen asks for location permission.
        assertEquals("请开启定位权限", latestToast())
        tapPile(map, 2, LatLng(24.6138, 118.0948))
        placeDevice(24.611, 118.091, "梅园3栋402")
        map.pile_tv_navigation.performClick()
        // the user's own marker, which has the period of a marker added without one
        tapPile(map, 20, LatLng(24.611, 118.091))
        // Tapping the user's own marker leaves the pile details unchanged.
        assertEquals("图书馆充电桩", map.text(R.id.pile_tv_name))
        map.pile_tv_navigation.performClick()
        assertEquals("请先安装地图软件", latestToast())
    }

    @Test
    fun anInstalledMapAppGetsTheRouteToThePile() {
        // Installing this package makes navigation offer a map app in a dialog.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.autonavi.minimap"
            applicationInfo = ApplicationInfo().apply { packageName = "com.autonavi.minimap" }
        })
        val map = pileMap()
        tapPile(map, 3, LatLng(24.6142, 118.0972))
        map.pile_tv_navigation.performClick()
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "高德地图").performClick()
        // slat and slon come from placeDevice, dlat and dlon from the tapped marker's position;
        // dname is empty.
        assertEquals(
            "androidamap://route/plan/?sourceApplication=智慧校园&slat=24.611&slon=118.091&dlat=24.6142&dlon=118.0972&dname=&dev=&t=",
            shadowOf(map).nextStartedActivity.data.toString())
    }

    @Test
    fun aScanClosesTheScanner() {
        // The camera permission is granted before the map opens.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val map = pileMap()
        map.pile_iv_scan_code_charge.performClick()
        val scan = open(ScanActivity::class.java, shadowOf(map).nextStartedActivity)
        // The scan callback is called directly, because no camera runs.
        scan.onScanQRCodeSuccess("PILE-0002")
        assertEquals("scan success", latestToast())
        assertTrue(scan.isFinishing)
    }

    @Test
    fun aCardIsOrderedAndPaidWithWeChat() {
        login("13800000002")
        val cards = open(MonthlyCardActivity::class.java)
        waitForCalls()
        val list = cards.findViewById<RecyclerView>(R.id.monthly_card_rv)
        // A spec of 0 means UNSPECIFIED; the layout then gives the children positions so
        // getChildAt finds them.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("教职工月卡", "每月不限次数充电，单次最长6小时"), texts(list.getChildAt(0)))
        // The second card opens the order for the quarterly card.
        list.getChildAt(1).performClick()

        val fill = open(FillOrderActivity::class.java, shadowOf(cards).nextStartedActivity)
        assertTrue(texts(fill.findViewById(R.id.order_stv_user_info)).containsAll(listOf("王婉清", "138****0002")))
        assertEquals("教职工季卡", fill.text(R.id.order_tv_name))
        fill.findViewById<View>(R.id.order_tv_submit_orders).performClick()

        val submit = open(SubmitOrderActivity::class.java, shadowOf(fill).nextStartedActivity)
        assertEquals("80.0", submit.text(R.id.order_tv_real_price))
        submit.findViewById<View>(R.id.order_tv_submit_orders).performClick()

        // Submitting with the default payment choice leads to the success page.
        val state = open(OrderStateActivity::class.java, shadowOf(submit).nextStartedActivity)
        assertTrue(state.shown(R.id.ll_order_success))
        state.findViewById<View>(R.id.order_tv_return).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(state).nextStartedActivity.component!!.className)
    }

    @Test
    fun withOneCardItsPanelShowsItAndAlipayEndsOnTheFailurePage() {
        login("13800000001")
        val cards = open(MonthlyCardActivity::class.java)
        waitForCalls()
        // With only one card, the screen shows its panel instead of the list.
        assertTrue(cards.shown(R.id.monthly_card_rl))
        assertEquals("学生月卡", cards.text(R.id.monthly_card_tv_name))
        cards.findViewById<View>(R.id.monthly_card_btn_buy).performClick()
        val fill = open(FillOrderActivity::class.java, shadowOf(cards).nextStartedActivity)
        fill.findViewById<View>(R.id.order_tv_submit_orders).performClick()

        val submit = open(SubmitOrderActivity::class.java, shadowOf(fill).nextStartedActivity)
        // Choosing the other payment option leads to the failure page.
        submit.findViewById<View>(R.id.order_cb_zfb_pay).performClick()
        submit.findViewById<View>(R.id.order_tv_submit_orders).performClick()
        val state = open(OrderStateActivity::class.java, shadowOf(submit).nextStartedActivity)
        assertTrue(state.shown(R.id.ll_order_fail))
        state.findViewById<View>(R.id.order_tv_re_order).performClick()
        assertTrue(state.isFinishing)
    }

    @Test
    fun aFailedCallShowsTheErrorPageAndItsTapRetries() {
        login("13800000004")
        // Calls are made to fail before the screen opens, so its first load shows the error view.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        val cards = open(MonthlyCardActivity::class.java)
        waitForCalls()
        val error = findText(cards.window.decorView, "加载失败，点击重试")

        // Points the service URL back at the test server's port so the retry can succeed.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        (error.parent as View).performClick()
        waitForCalls()
        // This account has no cards, so the retry shows the empty-data text.
        assertTrue("暂无数据" in texts(cards.window.decorView))
    }

    /**
     * Depth-first; a miss in one child is caught so the search goes on to its siblings, and
     * first() throws when no child matches, so a text that is not found always throws.
     */
    private fun findText(view: View, text: String): TextView = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).mapNotNull {
            runCatching { findText(view.getChildAt(it), text) }.getOrNull()
        }.first()
        else -> throw NoSuchElementException(text)
    }
}
