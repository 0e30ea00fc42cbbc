/*
 * Walks the classroom booking flow under Robolectric against the test server. It covers the hub
 * showing the user and the audit entry, the three booking steps, the user's own bookings, the
 * audit lists, and load-more after a failed call. Steps hand their choices on as BookingParams
 * serialised to JSON in an intent extra. Each test logs in first, clearing any earlier session,
 * and builds screens through start so that destroyScreens tears them down top first afterwards.
 * Picker dialogs are driven by searching the top dialog's view tree for a text and by turning
 * NumberPicker wheels with their listener called by hand. settle advances the main looper clock
 * between checks. Some tests change server state with a booking or an audit and then read it back
 * on another screen or as another account.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.GsonUtils
import com.cyretor.nlframe.Constants
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.params.BookingParams
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_classroom_book.*
import kotlinx.android.synthetic.main.activity_classroom_book_person.*
import kotlinx.android.synthetic.main.activity_classroom_booktime.*
import kotlinx.android.synthetic.main.activity_classroom_manage.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_my_classroom_apply.*
import kotlinx.android.synthetic.main.activity_my_classroom_audit.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ClassroomBookingTest : CampusTestSupport() {
    /**
     * Every controller built by start, in start order. follow trims it like a task stack, and
     * destroyScreens ends it from the newest one down.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** Ends the screens of the test, so none stays subscribed to the events of the next. */
    @After
    fun destroyScreens() = started.reversed().forEach { it.pause().stop().destroy() }

    /**
     * setup runs create, start and resume. Recording the controller lets destroyScreens end the
     * screen after the test.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    private fun login(phone: String) {
        // Clearing the session first lets one test switch accounts. The main screen is built from
        // the login's follow-up intent, and the wait on userInfo means later screens start with
        // the user already stored.
        AppSessionUtils.getInstance().cleanSession()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        Robolectric.buildActivity(MainActivity::class.java, waitForNextActivity(login)).setup()
        waitUntil { AppSessionUtils.getInstance().userInfo != null }
    }

    /** What the app link classroom-book (audit 0) or classroom-book?audit=1 starts. */
    private fun openHub(audit: Int): ClassroomManageActivity {
        // Sets both the session flag and the intent extra, as the app link would. The hub shows
        // the audit entry only for 1, which the first test checks.
        AppSessionUtils.bookingAudit = audit
        val intent = Intent(ApplicationProvider.getApplicationContext(), ClassroomManageActivity::class.java)
            .putExtra(Constants.AUDIT, audit)
        return start(ClassroomManageActivity::class.java, intent)
    }

    /** Starts what [from] opened as Android does: a single-task screen already open takes the place of the screens above it. */
    private fun follow(from: Activity) {
        // Example: started holds [hub, person] and person asks for the hub, which is single-task.
        // Then the person controller is destroyed and removed, leaving [hub] without a second hub
        // being built. Any other target, or a target not yet open, is simply started.
        val intent = shadowOf(from).nextStartedActivity
        val open = started.indexOfFirst { it.get().componentName == intent.component }
        if (open < 0 || from.packageManager.getActivityInfo(intent.component!!, 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
            start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        } else {
            // subList is a live view of started, so clear() removes the destroyed controllers from
            // started itself.
            started.subList(open + 1, started.size).apply { reversed().forEach { it.pause().stop().destroy() } }.clear()
        }
    }

    private fun <T : Activity> open(type: Class<T>, params: BookingParams): T = start(
        type, Intent(ApplicationProvider.getApplicationContext(), type)
            .putExtra(Constants.BookingParams, GsonUtils.toJson(params))
    )

    /** Runs the main looper with its clock moving, so delayed work (refresh animations) runs too. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        // Each check first moves the looper's clock 100 ms forward, so posted delays run out
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun find(view: View, text: String): View? = when {
        // Depth-first search that returns the first TextView whose whole text equals the given
        // one; a partial match does not count.
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the view showing [text] in the dialog on top, once it shows. */
    private fun tap(text: String) {
        var view: View? = null
        // The dialog may not be showing yet when tap is called, so the lookup repeats until the
        // text appears. The closing settle lets the click's effects, such as dismissing the dialog
        // or starting a call, run.
        settle { view = dialog()?.let { find(it.window!!.decorView, text) }; view != null }
        view!!.performClick()
        settle { true }
    }

    private fun NumberPicker.turnTo(text: String) {
        val old = value
        // setValue from code does not notify the listener, so the change listener is called
        // directly with the old and new index.
        value = displayedValues.indexOf(text)
        shadowOf(this).onValueChangeListener.onValueChange(this, old, value)
    }

    private fun all(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> inDialog(): List<T> {
        settle { dialog() != null }
        // Waits for a dialog first, so a picker opened by a click is found even if it shows a
        // moment later.
        return all(dialog()!!.window!!.decorView).filterIsInstance<T>()
    }

    private fun wheels() = inDialog<NumberPicker>()

    /**
     * Fills every field step three sends; classroom and classroomNo get the same value here.
     */
    private fun booking(classroomNo: String, day: String, begin: String, end: String) = BookingParams().apply {
        name = "王婉清"; buildingName = "第一教学楼"; floorName = "1层"; classroom = classroomNo
        this.classroomNo = classroomNo; topic = "教研活动"; bookDay = day; beginTime = begin; endTime = end
    }

    /** Opens step two for [classroomNo], picks 2030-06-[day] and waits until it shows [slots] as held. */
    private fun awaitHeld(classroomNo: String, day: String, slots: List<String>) {
        val time = open(ClassroomBookTimeActivity::class.java, BookingParams().apply { this.classroomNo = classroomNo })
        time.classroom_rl_book_data.performClick()
        // The date dialog's three wheels come in year, month, day order, which the destructuring
        // relies on.
        val (y, m, d) = wheels()
        y.turnTo("2030"); m.turnTo("06"); d.turnTo(day)
        tap("确定")
        // Held slots are the texts of rl_book_time, one per slot such as "08:00 - 09:00". The wait
        // covers the asynchronous query for the picked day.
        settle { texts(time.rl_book_time) == slots }
    }

    /** The view of the pager's current tab. */
    private fun page(pager: ViewPager) = (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).view!!

    /**
     * Robolectric records which resource an ImageView's drawable came from, so the status icon is
     * compared as a resource id.
     */
    private fun statusImage(row: View) = shadowOf(row.findViewById<ImageView>(R.id.img_book_status).drawable).createdFromResId

    @Test
    fun hubShowsTheUserAndOffersTheAuditEntryOnlyThroughTheAuditLink() {
        login("13800000002")
        val hub = openHub(0)
        assertEquals("王婉清", hub.classroom_apply_name.text.toString())
        assertEquals("系别：信息工程学院", hub.classroom_apply_classname.text.toString())
        assertEquals("电话：13800000002", hub.classroom_apply_tel.text.toString())
        // With audit 0 the audit entry is hidden. The two other entries open their screens,
        // checked by the class name of the started intent.
        assertEquals(View.GONE, hub.img_classroom_audit.visibility)
        hub.img_classroom_apply.performClick()
        assertEquals(ClassroomBookActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        hub.img_classroom_my_apply.performClick()
        assertEquals(MyClassroomApplyActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)

        // A second hub opened with audit 1 shows the audit entry, and the entry opens the audit
        // screen.
        val auditHub = openHub(1)
        assertEquals(View.VISIBLE, auditHub.img_classroom_audit.visibility)
        auditHub.img_classroom_audit.performClick()
        assertEquals(MyClassroomAuditActivity::class.java.name, shadowOf(auditHub).nextStartedActivity.component!!.className)
    }

    @Test
    fun stepOneChoosesBuildingFloorClassroomAndReasonInOrder() {
        login("13800000002")
        val book = start(ClassroomBookActivity::class.java)
        // Both Next and the floor row are refused with the building prompt while no building is
        // chosen.
        book.btn_classroom_book_next.performClick()
        assertEquals("请选择楼栋", latestToast())
        book.classroom_rl_floorName.performClick()
        assertEquals("请选择楼栋", latestToast())

        book.classroom_rl_buildingName.performClick()
        tap("第一教学楼")
        book.classroom_rl_classroom.performClick()
        assertEquals("请选择楼层", latestToast())
        book.classroom_rl_floorName.performClick()
        tap("2层")
        book.classroom_rl_classroom.performClick()
        tap("A201")
        assertEquals("A201", book.classroom_tv_classroom.text.toString())

        // another building clears the floor and classroom of the first one
        book.classroom_rl_buildingName.performClick()
        tap("实验楼")
        assertEquals("", book.classroom_tv_floorName.text.toString())
        assertEquals("", book.classroom_tv_classroom.text.toString())
        // Each missing field is refused with its own prompt, in the order floor, classroom,
        // reason.
        book.btn_classroom_book_next.performClick()
        assertEquals("请选择楼层", latestToast())
        book.classroom_rl_floorName.performClick()
        tap("1层")
        book.btn_classroom_book_next.performClick()
        assertEquals("请选择教室", latestToast())
        book.classroom_rl_classroom.performClick()
        tap("S101 计算机实验室")
        book.btn_classroom_book_next.performClick()
        assertEquals("请输入预定原因", latestToast())
        // None of the refused clicks started anything, so the next intent read below is the one
        // that Next starts once all fields are filled.
        assertNull(shadowOf(book).nextStartedActivity)

        book.et_classroom_book_reason.setText("数据库实验课")
        book.btn_classroom_book_next.performClick()
        val next = shadowOf(book).nextStartedActivity
        assertEquals(ClassroomBookTimeActivity::class.java.name, next.component!!.className)
        // The classroom label keeps its full text, while classroomNo holds only the part before
        // the space. The name comes from the logged-in user.
        val params = GsonUtils.fromJson(next.getStringExtra(Constants.BookingParams), BookingParams::class.java)
        assertEquals(listOf("王婉清", "实验楼", "1层", "S101 计算机实验室", "S101", "数据库实验课"),
            listOf(params.name, params.buildingName, params.floorName, params.classroom, params.classroomNo, params.topic))
    }

    @Test
    fun stepTwoShowsTheBookedSlotsOfTheDayAndTakesAQuarterHourTime() {
        login("13800000002")
        val time = open(ClassroomBookTimeActivity::class.java, BookingParams().apply { classroomNo = "A101" })
        // Next with no date chosen asks for a date first.
        time.btn_classroom_booktime_next.performClick()
        assertEquals("请选择日期", latestToast())

        fun pickDay(year: String, month: String, day: String) {
            time.classroom_rl_book_data.performClick()
            val (y, m, d) = wheels()
            y.turnTo(year)
            m.turnTo(month)
            d.turnTo(day)
            tap("确定")
        }
        // A day with a held booking lists the held slot and shows the taken-slot tip. Next still
        // asks for a time.
        pickDay("2030", "06", "03")
        settle { time.tv_book_time_tips.text.toString() == "以上时间段已被预定，请选择其他时间" }
        assertEquals(View.VISIBLE, time.rl_book_time.visibility)
        assertEquals(listOf("08:00 - 10:00"), texts(time.rl_book_time))
        time.btn_classroom_booktime_next.performClick()
        assertEquals("请选择时间", latestToast())

        // On a free day the list of held slots is hidden.
        pickDay("2030", "06", "06")
        settle { time.tv_book_time_tips.text.toString() == "暂无被预定" }
        assertEquals(View.GONE, time.rl_book_time.visibility)

        time.classroom_rl_book_time.performClick()
        // The minute wheel offers only quarter hours.
        assertTrue(wheels()[1].displayedValues.all { it in listOf("00", "15", "30", "45") })
        // The first confirm keeps the begin time as shown. A second dialog then opens for the end
        // time, whose hour is set to 23, so the label reads like "hh:mm-23:mm".
        tap("确定")
        wheels()[0].turnTo("23")
        tap("确定")
        val label = time.classroom_tv_book_time.text.toString()
        assertTrue(label, label.matches(Regex("\\d\\d:\\d\\d-23:\\d\\d")))

        time.btn_classroom_booktime_next.performClick()
        val next = shadowOf(time).nextStartedActivity
        assertEquals(ClassroomBookPersonActivity::class.java.name, next.component!!.className)
        val params = GsonUtils.fromJson(next.getStringExtra(Constants.BookingParams), BookingParams::class.java)
        // beginTime and endTime rebuild the label shown, and the picked date is passed as
        // yyyy-MM-dd.
        assertEquals(listOf("A101", "2030-06-06", label), listOf(params.classroomNo, params.bookDay, "${params.beginTime}-${params.endTime}"))
    }

    @Test
    fun stepThreeBooksWithTheCheckedPersonsAndReturnsToTheHub() {
        login("13800000002")
        AppSessionUtils.bookingAudit = 0
        val person = open(ClassroomBookPersonActivity::class.java, booking("A102", "2030-06-06", "08:00", "09:00"))
        // The person tree loads asynchronously. Clicking the row that holds a department's name
        // expands it, which makes its child node appear.
        settle { find(person.rl_book_person, "信息工程学院") != null }
        (find(person.rl_book_person, "信息工程学院")!!.parent as View).performClick()
        settle { find(person.rl_book_person, "软件工程教研室") != null }
        // Each checkbox sits in the same row as its name and is reached through the name's parent.
        for (name in listOf("王婉清", "软件工程教研室")) {
            (find(person.rl_book_person, name)!!.parent as View).findViewById<CheckBox>(R.id.tree_cb_check).performClick()
        }
        person.btn_classroom_book_person_next.performClick()
        // the department's member is checked with it; the department itself is no person
        assertTrue(texts(dialog()!!.window!!.decorView).containsAll(listOf("第一教学楼1层A102", "2030-06-06 08:00-09:00", "2人")))
        // Confirming sends the booking. 返回 in the success dialog then starts the hub with audit 0,
        // matching the bookingAudit set above.
        tap("确定")
        tap("返回")
        val hub = shadowOf(person).nextStartedActivity
        assertEquals(ClassroomManageActivity::class.java.name, hub.component!!.className)
        assertEquals(0, hub.getIntExtra(Constants.AUDIT, -1))

        // the slot is now held: the same classroom and day show it as booked
        awaitHeld("A102", "06", listOf("08:00 - 09:00"))
    }

    @Test
    fun aSecondBookingAfterReturningToTheHubIsSentOnce() {
        // Opening the hub first puts it at the bottom of started, so follow on each 返回 returns to
        // that hub instead of stacking a new one. The second booking is made while one hub and one
        // person screen are alive.
        login("13800000002")
        openHub(0)
        for ((begin, end) in listOf("08:00" to "09:00", "10:00" to "11:00")) {
            val person = open(ClassroomBookPersonActivity::class.java, booking("A102", "2030-06-07", begin, end))
            settle { find(person.rl_book_person, "教务处") != null }
            person.btn_classroom_book_person_next.performClick()
            tap("确定")
            tap("返回")
            follow(person)
        }
        awaitHeld("A102", "07", listOf("08:00 - 09:00", "10:00 - 11:00"))
        // A second sending of the same booking would overlap the first, and the server would
        // refuse it with this toast.
        assertNotEquals("该时间段已被预定", latestToast())
    }

    @Test
    fun aSlotThatOverlapsAHeldBookingIsRefused() {
        login("13800000002")
        // 09:00-11:00 on the 3rd overlaps the 08:00-10:00 slot that step two lists for A101 on
        // that day. The server refuses it, and no success dialog shows.
        val person = open(ClassroomBookPersonActivity::class.java, booking("A101", "2030-06-03", "09:00", "11:00"))
        settle { find(person.rl_book_person, "教务处") != null }
        person.btn_classroom_book_person_next.performClick()
        tap("确定")
        settle { latestToast() == "该时间段已被预定" }
        assertNull(dialog()?.let { find(it.window!!.decorView, "预定成功") })
    }

    @Test
    fun myBookingsListEachTabWithItsStatusAndAnEmptyTab() {
        login("13800000002")
        val mine = start(MyClassroomApplyActivity::class.java)
        // Tab index pairs with one known booking time. Two parents above that time is the row,
        // whose status image must match.
        val rows = listOf("2030-06-03 08:00-10:00" to R.mipmap.wait_audit_img,
            "2030-06-04 14:00-16:00" to R.mipmap.book_successed_img, "2024-03-01 10:00-12:00" to R.mipmap.book_finished_img)
        for ((tab, row) in rows.withIndex()) {
            mine.classroom_apply_vp.currentItem = tab
            var time: View? = null
            settle { time = find(mine.classroom_apply_vp, row.first); time != null }
            assertEquals(row.second, statusImage(time!!.parent.parent as View))
        }

        // An account with no bookings sees the empty-state text.
        login("13800000005")
        val empty = start(MyClassroomApplyActivity::class.java)
        settle { find(empty.classroom_apply_vp, "暂无数据") != null }
    }

    @Test
    fun aLaterTabWithNoBookingsShowsNoData() {
        login("13800000005")
        val mine = start(MyClassroomApplyActivity::class.java)
        // Searching only the current page keeps a text on another page of the pager from matching.
        mine.classroom_apply_vp.currentItem = 1
        settle { find(page(mine.classroom_apply_vp), "暂无数据") != null }
    }

    @Test
    fun auditPassesAndRejectsWithARemarkAndTheBookerSeesIt() {
        login("13800000006")
        val audit = start(MyClassroomAuditActivity::class.java)
        // Pass needs only a confirm; reject first asks for a remark in the dialog's single
        // EditText. Each audited row leaves the pending tab, and after both the tab shows no data.
        settle { find(page(audit.classroom_audit_vp), "新生入学教育") != null }

        // A row is two parents above its topic text, and it holds the pass and reject buttons and
        // the status image.
        fun rowOf(topic: String) = find(page(audit.classroom_audit_vp), topic)!!.parent.parent as View
        rowOf("软件工程课程设计答辩").findViewById<View>(R.id.stv_classroom_book_pass).performClick()
        tap("确定")
        settle { latestToast() == "提交成功！" && find(page(audit.classroom_audit_vp), "软件工程课程设计答辩") == null }

        rowOf("新生入学教育").findViewById<View>(R.id.stv_classroom_book_reject).performClick()
        inDialog<EditText>().single().setText("与考试冲突")
        tap("确定")
        settle { find(audit.classroom_audit_vp, "暂无数据") != null }

        // The second tab lists the audited bookings with the reject remark and an icon for each
        // outcome.
        audit.classroom_audit_vp.currentItem = 1
        settle { find(page(audit.classroom_audit_vp), "与考试冲突") != null }
        assertEquals(R.mipmap.reject_img, statusImage(rowOf("新生入学教育")))
        assertEquals(R.mipmap.pass_img, statusImage(rowOf("软件工程课程设计答辩")))

        // The booker then finds the passed booking on their own second tab.
        login("13800000002")
        val mine = start(MyClassroomApplyActivity::class.java)
        mine.classroom_apply_vp.currentItem = 1
        settle { find(page(mine.classroom_apply_vp), "软件工程课程设计答辩") != null }
    }

    /** On the pager's tab, scrolled to the 10th row, a load-more fails and the next one brings the rest: [all] rows, still scrolled. */
    private fun loadMoreAfterAFailure(pager: ViewPager, refresh: Int, list: Int, all: Int) {
        // Waits for a first page of 10 rows with the refresh layout idle, then scrolls to the last
        // of them.
        val srl = page(pager).findViewById<SmartRefreshLayout>(refresh)
        val rv = page(pager).findViewById<RecyclerView>(list)
        settle { rv.adapter?.itemCount == 10 && rv.childCount > 0 && srl.state == RefreshState.None }
        rv.scrollToPosition(9)
        // The first URL refuses connections, so that load-more fails; the second is the test
        // server again, so the repeat brings the rest, for example 10 + 1 = 11 rows.
        for (url in listOf("http://127.0.0.1:1", "http://127.0.0.1:${server.port()}")) {
            System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, url)
            // a refused call starts nothing; an accepted one leaves None at once
            settle { srl.autoLoadMore() }
            settle { srl.state == RefreshState.None }
        }
        settle { rv.adapter!!.itemCount == all }
        // A first visible position above 0 shows that the list did not jump back to the top when
        // rows were added.
        assertTrue((rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0)
    }

    @Test
    fun aFailedLoadMoreIsAskedForAgainAndTheListKeepsItsPlace() {
        // These accounts have more rows than one page on the chosen tab: 11 of their own bookings
        // and 14 to audit.
        login("13800000003")
        val mine = start(MyClassroomApplyActivity::class.java)
        mine.classroom_apply_vp.currentItem = 2
        loadMoreAfterAFailure(mine.classroom_apply_vp, R.id.classroom_apply_srl_refresh, R.id.classroom_apply_rv, 11)

        login("13800000006")
        val audit = start(MyClassroomAuditActivity::class.java)
        audit.classroom_audit_vp.currentItem = 1
        loadMoreAfterAFailure(audit.classroom_audit_vp, R.id.classroom_audit_srl_refresh, R.id.classroom_audit_rv, 14)
    }

    @Test
    fun aRecreatedAuditScreenListsItsTabAndRefreshesAfterAnAudit() {
        login("13800000006")
        // recreate destroys and rebuilds the activity on the same controller, which stays in
        // started. The rebuilt pager's fragment is found under the tag FragmentPagerAdapter gives
        // it, built from the pager id and the position.
        val screen = Robolectric.buildActivity(MyClassroomAuditActivity::class.java).setup().also { started += it }
        val audit = screen.recreate().get()
        fun pending() = audit.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.classroom_audit_vp}:0")!!.view!!
        settle { find(pending(), "新生入学教育") != null }
        (find(pending(), "软件工程课程设计答辩")!!.parent.parent as View).findViewById<View>(R.id.stv_classroom_book_pass).performClick()
        tap("确定")
        // The passed row leaving the recreated pending tab shows that the list still refreshes
        // after recreation.
        settle { latestToast() == "提交成功！" && find(pending(), "软件工程课程设计答辩") == null }
    }
}
