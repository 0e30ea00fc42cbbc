/*
 * Robolectric tests of the Me tab and the screens it opens, driven through the real login screen
 * and run against the service the support class sets up. Most tests log in with openMeTab, which
 * waits until the user's name shows, and then act on views or dialogs. They check what the app did
 * through shown texts, the started-activity queue of the shadow activity, and the shared session.
 * Login has to come before any screen is built, because the screens read the user from state that
 * login fills in. A few tests also query the server directly, to show that a change was stored and
 * not just drawn on screen.
 */
package com.pelnetro.smartcampus.module.me

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.entity.event.UserInfoEvent
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.module.application.recharge.CardRechargeActivity
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInActivity
import com.pelnetro.smartcampus.module.me.coupon.MyCouponActivity
import com.pelnetro.smartcampus.module.me.integral.MyIntegralActivity
import com.pelnetro.smartcampus.module.me.order.OrderManageActivity
import com.pelnetro.smartcampus.module.me.setting.SettingActivity
import com.pelnetro.smartcampus.module.me.vehicle.VehicleManageActivity
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.utils.AppSessionUtils
import kotlinx.android.synthetic.main.activity_qrcode.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MeTest : CampusTestSupport() {
    /**
     * The same singleton the app writes to, so tests can read what a UI action stored, such as
     * loginInfo becoming null after sign-out.
     */
    private val session = AppSessionUtils.getInstance()

    /**
     * Each missing text is used as its own failure message, so a failed assert names the string
     * that was not found.
     */
    private fun MainActivity.shows(vararg texts: String) = texts.forEach { assertTrue(it, it in texts(window.decorView)) }

    @Test
    fun meTabShowsTheStudentsProfileRoleAndPoints() {
        val main = openMeTab("13800000001")
        // A shown name does not mean the points have arrived, so the test waits for the points
        // value before checking the other texts.
        waitUntil { "265" in texts(main.window.decorView) }
        main.shows("李明轩", "2021级软件工程2班", "信息工程学院", "学生")
        // A student account gets the attendance row, and the staff test below checks that it is
        // GONE.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.me_stv_attendance).visibility)
    }

    @Test
    fun staffSeeTheirPostAndNoAttendance() {
        val main = openMeTab("13800000002")
        main.shows("王婉清", "讲师", "老师")
        assertEquals(View.GONE, main.findViewById<View>(R.id.me_stv_attendance).visibility)
    }

    @Test
    fun roleRowSwitchesTheRole() {
        val main = openMeTab("13800000001")
        // tap climbs from the label to its first clickable ancestor, because the row rather than
        // the label handles the click.
        main.window.decorView.tap("当前身份")
        tapInDialog("老师")
        waitUntil { "老师" in texts(main.window.decorView) }
        // Switching the role leaves the logged-in account unchanged in the session.
        assertEquals("13800000001", session.loginInfo.phone)
        // the server keeps it: a reload of the user shows the new role
        EventBus.getDefault().post(UserInfoEvent())
        // Posting the event reloads the user, and the attendance row hides only if the server now
        // returns the new role.
        waitUntil { main.findViewById<View>(R.id.me_stv_attendance).visibility == View.GONE }
        main.shows("老师")
    }

    @Test
    fun menuRowsOpenTheirScreens() {
        val main = openMeTab("13800000001")
        // mapOf keeps insertion order, so the rows are clicked in the order they are listed here.
        val rows = mapOf(
            R.id.me_stv_attendance to StudentSignInActivity::class.java, R.id.me_stv_my_purse to CardRechargeActivity::class.java,
            R.id.me_stv_feedback to FeedBackActivity::class.java, R.id.me_stv_about_us to AboutActivity::class.java,
            R.id.me_stv_help_center to HelpCenterActivity::class.java, R.id.me_stv_setting to SettingActivity::class.java,
            R.id.me_stv_ic_vehicle_manage to VehicleManageActivity::class.java, R.id.me_stv_my_scores to MyIntegralActivity::class.java,
            R.id.me_stv_my_order to OrderManageActivity::class.java, R.id.me_stv_my_coupon to MyCouponActivity::class.java)
        // Each click queues one intent and nextStartedActivity removes the oldest, so every click
        // must be matched by exactly one read.
        for ((row, screen) in rows) {
            main.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // The help screen is built without an intent to check its own content, which contains the
        // service number.
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        assertTrue(texts(help.window.decorView).any { it.contains("400-000-0000") })
    }

    @Test
    fun infoRowDoesNothingWhileTheUserIsNotLoaded() {
        val main = Robolectric.buildActivity(MainActivity::class.java, login("13800000001")).setup().get()
        // After login, the service URL is pointed at a port where calls fail, so the tab's user
        // load fails; the toast awaited next is the sign that it has finished.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        main.findViewById<View>(R.id.main_rb_me).performClick()
        waitUntil { latestToast() != null }
        main.findViewById<View>(R.id.me_rl_info).performClick()
        // No intent is queued, so the info row ignores taps while no user data is loaded.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun signOutClearsTheSessionAndReturnsToLogin() {
        val main = openMeTab("13800000001")
        main.window.decorView.tap("退出登录")
        tapInDialog("确定")
        // waitForNextActivity polls because the return to login may start after the confirm tap
        // has already returned.
        assertEquals(LoginActivity::class.java.name, waitForNextActivity(main).component!!.className)
        assertTrue(main.isFinishing)
        assertNull(session.loginInfo)
    }

    @Test
    fun pickedAvatarIsUploadedAndSaved() {
        val main = openMeTab("13800000001")
        main.findViewById<View>(R.id.me_rl_info).performClick()
        // The info screen is built from the intent the Me tab started, so it gets the same extras.
        val info = Robolectric.buildActivity(PersonalInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(texts(info.window.decorView).containsAll(listOf("李明轩", "138****0001", "信息工程学院")))

        info.findViewById<View>(R.id.user_civ_avatar).performClick()
        tapInDialog("选择图片")
        // The picker is launched for a result; the test plays its part and answers it below.
        val picker = shadowOf(info).nextStartedActivityForResult
        // A real image is fetched from the file server so the upload has known bytes to compare
        // with afterwards.
        val bytes = URL(session.fileUrl + "pic/face.png").readBytes()
        val picked = LocalMedia().apply { path = File.createTempFile("face", ".png").apply { writeBytes(bytes) }.path }
        // Answering with the picker's own intent keeps the request code the screen expects in
        // onActivityResult.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(picked)))
        // Reads the user straight from the server, so the checks below test what was stored, not
        // what is shown.
        fun headPic() = HttpHelper.create(UserApi::class.java).getUserInfo(BaseParams()).blockingFirst().data.headPic
        // The upload runs asynchronously, so headPic stays empty until it completes.
        waitUntil { headPic().isNotEmpty() }
        assertArrayEquals(bytes, URL(session.fileUrl + headPic()).readBytes())

        // once the Me tab has the new picture, the next info screen shows it in the viewer
        lateinit var next: Intent
        // The Me tab reloads asynchronously, so each try clicks the row again and checks the
        // UserResult passed under KEY_DATA until it carries the new headPic.
        waitUntil {
            main.findViewById<View>(R.id.me_rl_info).performClick()
            next = shadowOf(main).nextStartedActivity
            (next.getSerializableExtra("KEY_DATA") as UserResult).headPic.isNotEmpty()
        }
        Robolectric.buildActivity(PersonalInfoActivity::class.java, next).setup().get().findViewById<View>(R.id.user_civ_avatar).performClick()
        tapInDialog("查看原图")
        // The viewer's image is the first child of the first child of the dialog's content frame.
        val viewer = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The image is loaded asynchronously, so the test waits until the drawable is set.
        waitUntil { (viewer.getChildAt(0) as? ImageView)?.drawable != null }
    }

    @Test
    fun qrCardEncodesTheUsersNameAndPhone() {
        // Only the login is needed here: the card is built with no intent, so what it shows comes
        // from state the login set.
        login("13800000001")
        val card = Robolectric.buildActivity(QrcodeActivity::class.java).setup().get()
        assertEquals("李明轩", card.tv_name.text.toString())
        waitUntil { card.iv_qrcode.drawable != null }
        val bitmap = (card.iv_qrcode.drawable as BitmapDrawable).bitmap
        // Copies ARGB pixels row by row, with the stride equal to the width and no padding.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The ZXing reader throws if it finds no code in the bitmap, so a blank or broken image
        // fails here.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertTrue(text, text.contains("N:李明轩") && text.contains("TEL;iPhone;VOICE:13800000001"))
    }
}
