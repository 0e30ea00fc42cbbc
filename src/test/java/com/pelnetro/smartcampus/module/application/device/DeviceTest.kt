/*
 * Robolectric tests for the device screens, each run signed in through the @Before hook. groups
 * reopens the control screen and polls until the running-device header shows the expected count
 * before reading its group rows. detail starts the detail screen with an AllDeviceResult that
 * carries only a type code and a name, and dialogOf taps a row and reads the newest dialog. Tests
 * that switch something off check the result through a fresh groups or detail call, so they see a
 * reload rather than the screen that sent the change.
 */
package com.pelnetro.smartcampus.module.application.device

import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.AllDeviceResult
import com.pelnetro.smartcampus.module.application.AirQualityActivity
import com.pelnetro.smartcampus.module.application.OpenDoorActivity
import com.pelnetro.smartcampus.module.application.ScreenTestSupport
import com.pelnetro.smartcampus.utils.AppSessionUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeviceTest : ScreenTestSupport() {

    /**
     * Each test therefore starts signed in as the same account.
     */
    @Before
    fun login() = loginAs("13800000002")

    /** The texts a view shows (SuperTextView and SuperButton keep empty ones). */
    private fun shown(view: View) = texts(view).filter { it.isNotEmpty() }

    /**
     * Each call builds a new control screen, which is why groups can observe state changed by an
     * earlier action.
     */
    private fun control() = open(DeviceControlActivity::class.java)

    /** The device group rows of the first tab, once the running count is [running]. */
    private fun groups(running: Int): List<View> {
        val screen = control()
        // The header and the list fill in asynchronously, so this polls. For example, groups(2)
        // after the one-key close waits for the header to read 当前运行的设备（2）.
        waitUntil { settle(); screen.text(R.id.tv_now_use_all) == "当前运行的设备（$running）" }
        // 4 is the number of group rows that every caller expects on the first tab.
        return rows({ screen.window.decorView }, R.id.device_control_rv, 4)
    }

    private fun detail(type: Int, name: String, count: Int): Pair<DeviceDetailActivity, List<View>> {
        // The detail screen reads its group from the KEY_DATA extra, and only type and name are
        // filled in.
        val group = AllDeviceResult().apply { this.type = type; this.name = name }
        val screen = open(DeviceDetailActivity::class.java, Intent().putExtra("KEY_DATA", group))
        // Returns the screen together with its rows, so callers can press the screen's buttons and
        // tap rows. count is the number of rows expected.
        return screen to rows({ screen.window.decorView }, R.id.device_detail_rv, count)
    }

    /** Taps the device row and returns the texts of the dialog it opens. */
    private fun dialogOf(row: View): List<String> {
        row.performClick()
        settle()
        // getLatestDialog returns the most recently shown dialog, so the click is settled first.
        // The !! fails the test if that dialog has no window.
        return shown(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun groupsAndClassroomsShowTheirOnlineStateAndOneKeyClosesAllClassrooms() {
        // Five devices are running before anything is closed.
        val first = groups(5)[0]
        assertEquals(listOf("视频监控", "在线", "2", "/2"), shown(first))
        val screen = control()
        // Index 1 is the classroom tab. Its rows are read from the fragment's own view, not from
        // the activity's decor view.
        val rooms = tab(screen, 1, R.id.device_control_tab, R.id.device_control_vp)
        val rows = rows({ rooms.view!! }, R.id.device_control_rv, 2)
        assertEquals(listOf("教学楼A101", "在线", "4", "/4"), shown(rows[0]))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.spt_onekey_close).visibility)

        screen.findViewById<View>(R.id.spt_onekey_close).performClick()
        toast("操作成功！")
        // only the cameras keep running
        assertEquals(listOf("电子班牌", "离线", "0", "/2"), shown(groups(2)[1]))
    }

    @Test
    fun detailClosesAllOfItsKind() {
        val (screen, _) = detail(15, "开关面板", 2)
        screen.findViewById<View>(R.id.device_detail_btn_switch).performClick()
        toast("操作成功！")
        // Closing every device of type 15 drops the running count from 5 to 4. Index 2 of the
        // third group's texts is its running number, which is now 0.
        assertEquals("0", shown(groups(4)[2])[2])
    }

    @Test
    fun panelDialogSwitchesOneButtonAndLeavesTheOthers() {
        val (_, rows) = detail(15, "开关面板", 2)
        assertEquals(listOf("左键", "运行中", "中键", "运行中", "右键", "已关闭"), dialogOf(rows[0]).take(6))
        tapInDialog("切换右键")
        toast("操作成功！")
        val (_, again) = detail(15, "开关面板", 2)
        assertEquals(listOf("左键", "运行中", "中键", "运行中", "右键", "运行中"), dialogOf(again[0]).take(6))
    }

    @Test
    fun socketDialogSwitchesPowerAndBuzzer() {
        val (_, rows) = detail(16, "智能插座", 2)
        assertEquals(listOf("电源", "已打开", "蜂鸣器", "已关闭"), dialogOf(rows[0]).take(4))
        tapInDialog("开关电源")
        toast("操作成功！")
        val (_, again) = detail(16, "智能插座", 2)
        assertEquals(listOf("电源", "已关闭"), dialogOf(again[0]).take(2))
        tapInDialog("开关蜂鸣器")
        waitUntil { settle(); latestToast() == "操作成功！" }
        val (_, third) = detail(16, "智能插座", 2)
        assertEquals(listOf("蜂鸣器", "运行中"), dialogOf(third[0]).subList(2, 4))
    }

    @Test
    fun classBoardShutsDownAndRestarts() {
        val (_, rows) = detail(11, "电子班牌", 2)
        dialogOf(rows[0])
        tapInDialog("关机")
        toast("操作成功！")
        assertEquals("0", shown(groups(4)[1])[2])
        val (_, again) = detail(11, "电子班牌", 2)
        dialogOf(again[1])
        tapInDialog("重启")
        waitUntil { settle(); latestToast() == "操作成功！" }
        assertEquals("1", shown(groups(5)[1])[2])
    }

    @Test
    fun cameraOpensItsVideo() {
        val (screen, rows) = detail(6, "视频监控", 2)
        val video = tapOpens(screen, rows[0], DeviceVideoActivity::class.java)
        val player = video.findViewById<JzvdStd>(R.id.album_jz_video)
        // The expected URL is the session's file base URL plus the camera's relative path, so the
        // check holds whatever base URL the test server sets.
        assertEquals(AppSessionUtils.getInstance().fileUrl + "video/cam-a101.mp4", player.jzDataSource.currentUrl.toString())
    }

    @Test
    fun doorListOpensADoor() {
        val screen = open(OpenDoorActivity::class.java)
        val rows = rows({ screen.window.decorView }, R.id.open_door_rv, 3)
        assertEquals("图书馆 正门", (rows[1].findViewById<TextView>(R.id.open_door_tv_name)).text.toString())
        rows[1].findViewById<View>(R.id.open_door_btn).performLongClick()
        toast("开门成功")
    }

    @Test
    fun weatherShowsTheMapServicesFailure() {
        val screen = open(AirQualityActivity::class.java)
        waitUntil { settle(); latestToast() != null }
        // The map service fails under test, so the toast is a purely numeric code and the weather
        // text stays at its loading placeholder.
        assertTrue(latestToast()!!.all { it.isDigit() })
        assertEquals("正在获取天气…", screen.text(R.id.air_quality_tv_weather))
    }
}
