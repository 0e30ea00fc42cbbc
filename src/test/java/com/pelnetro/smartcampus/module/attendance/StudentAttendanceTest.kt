/*
 * Robolectric tests of student sign-in. They cover a punch inside the dorm area, punches outside
 * it or without a location fix that ask for confirmation first, a face check that passes only the
 * registered face, and the history calendar with its month marks and counts. The top-level helpers
 * read a view's text or visibility, make blank pictures that differ only in size, page the
 * calendar and find a day's cell. A test places the device, opens the sign-in screen and feeds the
 * face check a picture through FaceSDKManager. The status screen is then opened from the intent
 * that the sign-in screen starts.
 */
package com.pelnetro.smartcampus.module.attendance

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.pelnetro.smartcampus.DeviceTestSupport
import com.pelnetro.smartcampus.GeocoderShadow
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.FaceDetectExpActivity
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInActivity
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInHistoryActivity
import com.pelnetro.smartcampus.module.me.attendance.StudentSignInStatusActivity
import kotlinx.android.synthetic.main.activity_face_detect.*
import kotlinx.android.synthetic.main.activity_student_sign_in.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Only VISIBLE counts; INVISIBLE and GONE both give false.
 */
fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/** A picture of a face, told apart by its size. */
fun face(size: Int): Bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

/** Pages the history calendar with its month buttons to [year]-[month]. */
fun Activity.showMonth(year: Int, month: Int) {
    val now = Calendar.getInstance()
    // Months are counted as year*12 + month with a 1-based month, so 1 is added to the 0-based
    // Calendar.MONTH. steps is how many months the target lies before now: a target two months
    // back gives 2, and one two months ahead gives −2.
    var steps = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 - (year * 12 + month)
    while (steps != 0) {
        // Positive steps press previous and negative steps press next. Each press moves one month,
        // and signum brings steps one closer to 0.
        findViewById<View>(if (steps > 0) R.id.sign_in_tv_previous else R.id.sign_in_tv_next).performClick()
        steps -= Integer.signum(steps)
    }
}

/** The calendar's cell of [day] in the shown month ("day" or "day\nmark"). */
fun Activity.dayCell(day: Int): TextView {
    // Flattens the calendar view into all of its TextViews, depth first.
    fun cells(v: View): List<TextView> = when (v) {
        is TextView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { cells(v.getChildAt(it)) }
        else -> emptyList()
    }
    // Only clickable cells count, and a cell matches when the text before its first newline is the
    // day number. first throws NoSuchElementException if no cell matches.
    return cells(findViewById(R.id.sign_in_calendar_view)).first { it.isClickable && it.text.split("\n")[0] == "$day" }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class StudentAttendanceTest : DeviceTestSupport() {

    private fun faceCheck(from: Activity, picture: Bitmap): FaceDetectExpActivity {
        // Opens the face check from the intent the caller started, then hands the picture to the
        // SDK as if the camera had taken it.
        val check = open(FaceDetectExpActivity::class.java, shadowOf(from).nextStartedActivity)
        FaceSDKManager.getInstance().onCameraPicture(picture)
        return check
    }

    @Test
    fun insideTheDormAreaTheFaceCheckSignsInAndTheResultShows() {
        login("13800000001")
        placeDevice(24.611, 118.091, "梅园3栋402")
        val signIn = open(StudentSignInActivity::class.java)
        waitForCalls()
        // The location text equals the address given to placeDevice.
        assertEquals("梅园3栋402", signIn.attendance_tv_location.text.toString())

        signIn.attendance_btn_punch_card.performClick()
        val check = faceCheck(signIn, face(8))
        // The face check finishes, and the sign-in screen then starts the status screen.
        val next = waitForNextActivity(signIn)
        assertTrue(check.isFinishing)
        val result = open(StudentSignInStatusActivity::class.java, next)
        assertEquals("梅园3栋402", result.text(R.id.sign_in_tv_address))
        assertTrue(result.text(R.id.sign_in_tv_time).isNotEmpty())
        assertFalse(result.shown(R.id.sign_in_tv_not_within_range))
        assertTrue(result.shown(R.id.attendance_btn_situation))
    }

    @Test
    fun outsideTheAreaTheSignInAsksFirstAndIsRecordedAbsent() {
        login("13800000001")
        // A point away from the first test's, with an address outside the area.
        placeDevice(24.5, 118.0, "校外")
        val signIn = open(StudentSignInActivity::class.java)
        waitForCalls()

        signIn.attendance_btn_punch_card.performClick()
        // Cancelling the range prompt starts nothing; confirming it goes on to the face check.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.attendance_dialog_btn_cancel).performClick()
        assertNull(shadowOf(signIn).nextStartedActivity)

        signIn.attendance_btn_punch_card.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.attendance_dialog_btn_confirm).performClick()
        faceCheck(signIn, face(8))
        val result = open(StudentSignInStatusActivity::class.java, waitForNextActivity(signIn))
        assertTrue(result.shown(R.id.sign_in_tv_not_within_range))

        result.findViewById<View>(R.id.attendance_btn_situation).performClick()
        val toHistory = shadowOf(result).nextStartedActivity
        assertEquals(StudentSignInHistoryActivity::class.java.name, toHistory.component!!.className)
        val history = open(StudentSignInHistoryActivity::class.java, toHistory)
        waitForCalls()
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // Today's cell carries the absent mark under its number, and the month's absent count is
        // 1.
        assertEquals("$today\n缺勤", history.dayCell(today).text.toString())
        assertEquals("缺勤 1", history.text(R.id.sign_in_tv_absent))
    }

    @Test
    fun withoutALocationFixThePunchAsksFirstAndSignsInOutsideTheArea() {
        login("13800000001")
        // Location permission is granted but no position is placed, so there is no fix. The punch
        // still asks first, and the result is marked out of range.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val signIn = open(StudentSignInActivity::class.java)
        waitForCalls()

        signIn.attendance_btn_punch_card.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.attendance_dialog_btn_confirm).performClick()
        faceCheck(signIn, face(8))
        val result = open(StudentSignInStatusActivity::class.java, waitForNextActivity(signIn))
        assertTrue(result.shown(R.id.sign_in_tv_not_within_range))
    }

    @Test
    fun aDifferentFaceIsRefusedAndTheRegisteredOnePasses() {
        // The face config has sound off from the start.
        assertFalse(FaceSDKManager.getInstance().faceConfig.isSound)
        login("13800000005")
        val first = open(FaceDetectExpActivity::class.java)
        // Size 8 passes and the screen finishes. On a new screen, size 9 is refused with the retry
        // tip and the screen stays open, and then size 8 passes on that same screen.
        FaceSDKManager.getInstance().onCameraPicture(face(8))
        waitUntil { first.isFinishing }

        val again = open(FaceDetectExpActivity::class.java)
        FaceSDKManager.getInstance().onCameraPicture(face(9))
        waitUntil { again.face_detect_tv_tip.text == "人脸校验未通过，请重试" }
        assertFalse(again.isFinishing)
        FaceSDKManager.getInstance().onCameraPicture(face(8))
        waitUntil { again.isFinishing }
    }

    @Test
    fun monthMarksAndCountsStayWhenADayIsTapped() {
        login("13800000001")
        val history = open(StudentSignInHistoryActivity::class.java)
        // The calendar is paged first, so the month's data has loaded once the calls finish.
        history.showMonth(2026, 11)
        waitForCalls()
        assertEquals("2026年11月", history.text(R.id.sign_in_tv_date))
        assertEquals("正常 5", history.text(R.id.sign_in_tv_norma))
        assertEquals("缺勤 2", history.text(R.id.sign_in_tv_absent))
        assertEquals("请假 1", history.text(R.id.sign_in_tv_leave))
        assertEquals("6\n请假", history.dayCell(6).text.toString())

        // Tapping a day reloads, but the month's marks and counts must stay. The day count of 8
        // matches 5 + 2 + 1, the three counts added together.
        history.dayCell(10).performClick()
        waitForCalls()
        assertEquals("10\n正常", history.dayCell(10).text.toString())
        assertEquals("4\n缺勤", history.dayCell(4).text.toString())
        assertEquals("正常 5", history.text(R.id.sign_in_tv_norma))
        assertEquals("本月出勤8天", history.text(R.id.sign_in_tv_day_count))
    }
}
