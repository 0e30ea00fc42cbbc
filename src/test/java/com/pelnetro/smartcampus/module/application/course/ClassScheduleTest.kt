/*
 * Checks the class schedule screen under Robolectric: a today tab listing the day's courses, and a
 * week tab with a term title, seven date slots, a week picker and a list for each day. open logs
 * in, can redirect the service URL, and keeps the controller so that close destroys the screen.
 * Expected values are derived on their own: classrooms per weekday come from teacherRooms and
 * today's date, and the term's weeks are rebuilt from the term dates fetched through the same API.
 * Rows are read only once the list is shown and both its counts match.
 */
package com.pelnetro.smartcampus.module.application.course

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.ClassScheduleApi
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class ClassScheduleTest : CampusTestSupport() {
    /** The classrooms of 13800000002's courses by weekday (1 = Monday), in section order. */
    private val teacherRooms = mapOf(
        1 to listOf("教学楼A301", "教学楼A305"), 2 to listOf("教学楼A301"), 3 to listOf("教学楼B204", "教学楼A305"),
        4 to listOf("教学楼B204"), 5 to listOf("教学楼A301"), 6 to listOf("实验楼C102"), 7 to listOf("实验楼C102")
    )
    /**
     * Date slot views of the week tab, Monday first, so index i is weekday i + 1.
     */
    private val slots = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six, R.id.tv_seven)
    /**
     * Set by open and destroyed by close after each test.
     */
    private lateinit var controller: ActivityController<ClassScheduleActivity>

    @After
    fun close() {
        // the screen and its week tab leave EventBus when destroyed
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun open(phone: String, serviceUrl: String? = null): ClassScheduleActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        waitForNextActivity(login)
        // The URL is changed only after login, so the login still reaches the test server and only
        // the schedule's calls see the new address.
        serviceUrl?.let { System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, it) }
        controller = Robolectric.buildActivity(ClassScheduleActivity::class.java).setup()
        return controller.get()
    }

    /** Like waitUntil, letting the refresh layout's animations run. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun tab(screen: ClassScheduleActivity, index: Int): View {
        val pager = screen.findViewById<ViewPager>(R.id.address_book_vp)
        // Selects the tab and lets the looper run, then takes the fragment the adapter holds for
        // that position.
        pager.currentItem = index
        settle { true }
        return (pager.adapter!!.instantiateItem(pager, index) as LazyFragment).contentView!!
    }

    /** The classrooms of the [count] rows of the today list or, with [all], of the week tab's list. */
    private fun rooms(tab: View, count: Int, all: Boolean = false): List<String> {
        // while a load runs, the status layouts stand in for the list, which is hidden
        fun list() = tab.findViewById<RecyclerView>(if (all) R.id.class_all_rv else R.id.class_now_rv)
        // isShown guards against reading a hidden list that may still hold older rows. The two
        // counts must match so that every row is laid out before getChildAt reads it.
        settle { list()?.isShown == true && list().adapter?.itemCount == count && list().childCount == count }
        val rv = list()
        // The today list and the week list use different ids for the classroom text.
        val room = if (all) R.id.tv_class_room else R.id.tv_classroom
        return (0 until count).map { rv.getChildAt(it).findViewById<TextView>(room).text.toString() }
    }

    /** The term's weeks as the app must build them: Monday to Sunday, from the term's first to last day. */
    private fun termWeeks(): Pair<String, List<List<LocalDate>>> {
        // The term is fetched through the API with blockingFirst, so the expected weeks rest on
        // what the server reports.
        val term = HttpHelper.create(ClassScheduleApi::class.java).getCurrentSchoolTime(BaseParams()).blockingFirst().data
        fun day(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
        val weeks = mutableListOf(mutableListOf<LocalDate>())
        var day = day(term.beginTime)
        while (!day.isAfter(day(term.endTime))) {
            // A week starts on each Monday after the first day. A term that begins on a Wednesday
            // therefore has a first week of five days, Wednesday to Sunday, and the last week ends
            // on the term's last day.
            if (weeks.last().isNotEmpty() && day.dayOfWeek == DayOfWeek.MONDAY) weeks.add(mutableListOf())
            weeks.last().add(day)
            day = day.plusDays(1)
        }
        // The title prefix is "Y年第T学期", built from the term's years and term number.
        return "${term.years}年第${term.term}学期" to weeks
    }

    /** Asserts the seven date slots show [week] under its weekdays, with only [marked] in red. */
    private fun assertWeek(tab: View, week: List<LocalDate>, marked: LocalDate) {
        val shown = slots.map { tab.findViewById<TextView>(it).text.toString() }
        // Each slot holds the two-digit day of the date with that weekday, or is empty. A week of
        // Wednesday 03 to Sunday 07 gives "", "", "03", "04", "05", "06", "07".
        val expected = (1..7).map { d -> week.find { it.dayOfWeek.value == d }?.let { "%02d".format(it.dayOfMonth) } ?: "" }
        assertEquals(expected, shown)
        val red = ContextCompat.getColor(tab.context, R.color.red)
        // Exactly one slot is red, at index weekday - 1, so Wednesday (3) gives index 2.
        assertEquals(listOf(marked.dayOfWeek.value - 1), slots.indices.filter { tab.findViewById<TextView>(slots[it]).currentTextColor == red })
    }

    @Test
    fun todayTabListsTodaysCoursesAndHidesTheWeekButton() {
        val screen = open("13800000002")
        val today = tab(screen, 0)
        // The expected rooms follow the real current weekday, so the check holds whichever day the
        // test runs.
        val expected = teacherRooms.getValue(LocalDate.now().dayOfWeek.value)
        assertEquals(expected, rooms(today, expected.size))
        assertEquals(View.GONE, screen.initTitleBar().btnRight.visibility)
    }

    @Test
    fun weekTabShowsTodaysWeekWithTodayMarked() {
        val screen = open("13800000002")
        val all = tab(screen, 1)
        val (term, weeks) = termWeeks()
        val now = LocalDate.now()
        val title = all.findViewById<TextView>(R.id.class_all_title)
        settle { title.text.isNotEmpty() }
        // The week number is the 1-based index of the rebuilt week that holds today.
        assertEquals("${term}第${weeks.indexOfFirst { now in it } + 1}周", title.text.toString())
        assertWeek(all, weeks.first { now in it }, now)
        val expected = teacherRooms.getValue(now.dayOfWeek.value)
        assertEquals(expected, rooms(all, expected.size, true))
        assertEquals(View.VISIBLE, screen.initTitleBar().btnRight.visibility)
    }

    private fun pickWeek(screen: ClassScheduleActivity, label: String) {
        screen.initTitleBar().btnRight.performClick()
        // The picker dialog's rows are matched by their exact label, such as "第2周".
        fun find(v: View): View? = if (v is TextView && v.text.toString() == label) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    @Test
    fun pickedWeekLaysItsDaysUnderTheirWeekdaysAndLoadsTheMarkedDay() {
        val screen = open("13800000002")
        val all = tab(screen, 1)
        val (_, weeks) = termWeeks()
        settle { all.findViewById<TextView>(R.id.class_all_title).text.isNotEmpty() }

        pickWeek(screen, "第2周")
        // A picked week marks its first day and loads it. Week 2 always starts on a Monday, so
        // Monday's rooms are expected.
        assertWeek(all, weeks[1], weeks[1][0])
        assertEquals(teacherRooms.getValue(1), rooms(all, 2, true))

        // Tapping the third slot moves the mark to Wednesday and loads that day.
        all.findViewById<TextView>(R.id.tv_three).performClick()
        assertWeek(all, weeks[1], weeks[1][2])
        // Monday's two rows stand until Wednesday's arrive
        settle { runCatching { rooms(all, 2, true) }.getOrNull() == teacherRooms.getValue(3) }
        assertEquals(teacherRooms.getValue(3), rooms(all, 2, true))

        // the last week ends when the term does, so it may be short: its days stay under their weekdays
        val last = weeks.last()
        pickWeek(screen, "第${weeks.size}周")
        assertWeek(all, last, last[0])
        val expected = teacherRooms.getValue(last[0].dayOfWeek.value)
        // the old week's rows stand until the new day's arrive
        settle { runCatching { rooms(all, expected.size, true) }.getOrNull() == expected }
        assertEquals(expected, rooms(all, expected.size, true))
    }

    @Test
    fun todayTabShowsNoCoursesForSomeoneWithout() {
        val today = tab(open("13800000003"), 0)
        // This account has no courses, so the empty-state text shows on any day.
        settle { "暂无数据" in texts(today.rootView) }
    }

    @Test
    fun failedCallShowsTheErrorLayoutAndATapRetries() {
        // Port 1 on localhost refuses the connection, so the first load fails.
        val screen = open("13800000002", "http://127.0.0.1:1")
        val today = tab(screen, 0)
        settle { "加载失败，点击重试" in texts(today.rootView) }

        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        // The tab's first child takes the retry tap. After the URL is set back to the test server,
        // the click reloads today's list.
        val retry = (today as android.view.ViewGroup).getChildAt(0)
        retry.performClick()
        val expected = teacherRooms.getValue(LocalDate.now().dayOfWeek.value)
        assertEquals(expected, rooms(today, expected.size))
    }
}
