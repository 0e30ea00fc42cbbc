/*
 * Drives the teacher sign-in flow under Robolectric. The device is placed at a coordinate, and the
 * sign-in screen decides whether that point lies in an area. A punch then leads to the status
 * screen, whose button opens the day's history. signInAt and todaysHistory chain these screens in
 * that order, each building the next screen from the intent the previous one started. waitForCalls
 * follows each screen that loads data, so its requests finish before views are read.
 */
package com.pelnetro.smartcampus.module.attendance

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnetro.smartcampus.DeviceTestSupport
import com.pelnetro.smartcampus.GeocoderShadow
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.application.attendance.TeacherSignInActivity
import com.pelnetro.smartcampus.module.application.attendance.TeacherSignInHistoryActivity
import com.pelnetro.smartcampus.module.application.attendance.TeacherSignInStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class TeacherAttendanceTest : DeviceTestSupport() {

    /** The texts of the first row of the day's records. */
    private fun TeacherSignInHistoryActivity.firstRow(): List<String> {
        // Nothing lays the list out under Robolectric, so it is measured and laid out by hand.
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000x2000 layout binds the rows. Without
        // this, getChildAt(0) returns null because no row is attached yet.
        val list = findViewById<RecyclerView>(R.id.rl_teacher_history)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return texts(list.getChildAt(0))
    }

    /**
     * confirm is both the expected out-of-range state and the choice of path. When true, the
     * out-of-range label must show and the punch raises a dialog whose confirm button is pressed.
     * When false, the label must be hidden and the punch goes straight on. Either way the status
     * screen is opened from the intent the sign-in screen started.
     */
    private fun signInAt(lat: Double, lng: Double, address: String, confirm: Boolean): TeacherSignInStatusActivity {
        login("13800000002")
        placeDevice(lat, lng, address)
        val signIn = open(TeacherSignInActivity::class.java)
        waitForCalls()
        // Checked before the punch, so the area decision is already made when the button is
        // pressed.
        assertEquals(confirm, signIn.shown(R.id.attendance_tv_not_within_range))
        signIn.findViewById<View>(R.id.attendance_btn_punch_card).performClick()
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.attendance_dialog_btn_confirm).performClick()
        }
        return open(TeacherSignInStatusActivity::class.java, waitForNextActivity(signIn))
    }

    private fun todaysHistory(status: TeacherSignInStatusActivity): TeacherSignInHistoryActivity {
        status.findViewById<View>(R.id.attendance_btn_situation).performClick()
        // nextStartedActivity hands back the intent started by the situation button, and the
        // history screen is built from it.
        val history = open(TeacherSignInHistoryActivity::class.java, shadowOf(status).nextStartedActivity)
        waitForCalls()
        return history
    }

    @Test
    fun insideTheAreaThePunchSignsInAtOnce() {
        // A coordinate inside the area, so no confirmation dialog is expected.
        val status = signInAt(24.614, 118.096, "行政楼301", confirm = false)
        assertEquals("行政楼301", status.text(R.id.sign_in_tv_address))
        assertFalse(status.shown(R.id.sign_in_tv_not_within_range))

        val history = todaysHistory(status)
        // The inside punch must appear as exactly one normal record for the day.
        assertEquals("正常 1", history.text(R.id.sign_in_tv_norma))
        val row = history.firstRow()
        assertTrue(row.containsAll(listOf("王婉清", "正常", "手机打卡", "行政楼301")))
    }

    @Test
    fun theScreenOpenedBeforeAnyPositionWaitsForItToCheckTheAreas() {
        login("13800000002")
        // The permission is granted before the screen opens, but the position is placed only
        // afterwards. This makes the screen start with no fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val signIn = open(TeacherSignInActivity::class.java)
        waitForCalls()
        placeDevice(24.614, 118.096, "行政楼301")
        // Polls until the late position reaches the location label. waitForCalls then lets the
        // area check finish before the range label is read.
        waitUntil { signIn.text(R.id.attendance_tv_location) == "行政楼301" }
        waitForCalls()
        assertFalse(signIn.shown(R.id.attendance_tv_not_within_range))
        signIn.findViewById<View>(R.id.attendance_btn_punch_card).performClick()
        assertEquals("行政楼301", open(TeacherSignInStatusActivity::class.java, waitForNextActivity(signIn)).text(R.id.sign_in_tv_address))
    }

    @Test
    fun withoutTheLocationPermissionTheScreenSaysSo() {
        login("13800000002")
        // Neither the permission nor a position is given here. The toast is read at once, without
        // waiting.
        open(TeacherSignInActivity::class.java)
        assertEquals("请开启定位权限", latestToast())
    }

    @Test
    fun outsideTheAreaTheConfirmedSignInIsRecordedAbsent() {
        // A coordinate outside every area, so the punch must go through the confirmation dialog.
        val status = signInAt(24.5, 118.0, "校外", confirm = true)
        assertTrue(status.shown(R.id.sign_in_tv_not_within_range))
        assertTrue(todaysHistory(status).firstRow().containsAll(listOf("缺勤", "校外")))
    }

    @Test
    fun monthCountsAndADaysRecords() {
        login("13800000002")
        val history = open(TeacherSignInHistoryActivity::class.java)
        history.showMonth(2026, 11)
        waitForCalls()
        assertEquals("2026年11月", history.text(R.id.sign_in_tv_date))
        // The six counters are read by id, in the same order as the expected strings.
        assertEquals(
            listOf("正常 3", "迟到 1", "早退 1", "缺勤 1", "请假 1", "本月出勤 3 天"),
            listOf(R.id.sign_in_tv_norma, R.id.sign_in_tv_late, R.id.sign_in_tv_leave_early,
                R.id.sign_in_tv_absent, R.id.sign_in_tv_leave, R.id.sign_in_tv_day_count).map { history.text(it) })

        // Day 3 has a record, so the list shows it. The row texts come out in the order time,
        // date, status, name, method, place.
        history.dayCell(3).performClick()
        waitForCalls()
        // The expected time is formatted from the same epoch milliseconds in the JVM's default
        // zone, so the check holds whatever zone the test runs in.
        val time = Calendar.getInstance().apply { timeInMillis = 1793700300000 }
        assertEquals(
            listOf("%02d:%02d".format(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)), "2026-11-03", "迟到", "王婉清", "手机打卡", "行政楼"),
            history.firstRow())

        // Day 7 has no record, so the empty include must show and the list must be hidden.
        history.dayCell(7).performClick()
        waitForCalls()
        assertTrue(history.shown(R.id.include_teacher_history))
        assertFalse(history.shown(R.id.rl_teacher_history))
    }
}
