/*
 * Robolectric tests of the Messages tab: the notification and alarm pages, their unread counts,
 * read marks, paging and restore after recreation. messages logs in through the login screen,
 * opens the tab and stores the controller and activity in fields that page and the tests reuse, so
 * it must run first. Pages are NoticeMessageFragment instances found by type in the fragment tree.
 * Rows are read by forcing a measure and layout of the list so that view holders exist. settle
 * advances the main looper clock on each poll so that refresh-layout animations can finish.
 */
package com.pelnetro.smartcampus.module.message

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyretor.nlframe.widget.CommonTitleBar
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.home.HtmlActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageTest : CampusTestSupport() {
    /**
     * Kept so a test can recreate the main screen.
     */
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity

    /** Logs in and opens the Messages tab; returns its notifications page once loaded. */
    private fun messages(phone: String): NoticeMessageFragment {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        screen = Robolectric.buildActivity(MainActivity::class.java, waitForNextActivity(login)).setup()
        main = screen.get()
        main.main_rb_message.performClick()
        // Type 0 is the notifications page, the first one shown.
        return page(0)
    }

    /** The page of that type, once its first rows and unread count have arrived. */
    private fun page(type: Int): NoticeMessageFragment {
        lateinit var page: NoticeMessageFragment
        // The search runs again on every poll because fragments attach asynchronously; returning
        // false keeps the wait going.
        settle {
            // the pages are fragments of the Messages tab
            page = main.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<NoticeMessageFragment>().firstOrNull { it.type == type && it.isResumed }
                ?: return@settle false
            rows(page).isNotEmpty() && unread(page).isNotEmpty()
        }
        return page
    }

    /** Waits as [waitUntil] does, letting the clock run for the refresh layout's animations. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        // Advances the clock by 100 ms and runs the tasks that fall due before the condition is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun list(page: NoticeMessageFragment): RecyclerView {
        val list = page.contentView!!.findViewById<RecyclerView>(R.id.notice_message_rv)
        // Unmeasured lists have no size and bind no rows; a fixed 480×4000 size lets the rows be
        // bound, and any position without a holder would make rows throw on !!.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        return list
    }

    /** Title and whether the red unread mark shows, for each row. */
    private fun rows(page: NoticeMessageFragment): List<Pair<String, Boolean>> {
        val list = list(page)
        // Without an adapter the count is 0 and the result is empty.
        return (0 until (list.adapter?.itemCount ?: 0)).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            row.findViewById<TextView>(R.id.tv_notify_message_title).text.toString() to
                (row.findViewById<View>(R.id.tv_red_circle).visibility == View.VISIBLE)
        }
    }

    private fun unread(page: NoticeMessageFragment) =
        page.contentView!!.findViewById<TextView>(R.id.application_tv_unread_count).text.toString()

    /**
     * Depth-first, in child order; a matching view is returned without searching its children.
     */
    private fun <T : View> views(view: View, cls: Class<T>): List<T> = when {
        cls.isInstance(view) -> listOf(cls.cast(view)!!)
        view is ViewGroup -> (0 until view.childCount).flatMap { views(view.getChildAt(it), cls) }
        else -> emptyList()
    }

    @Test
    fun notificationsShowTheUsersMessagesWithTheUnreadCount() {
        val notices = messages("13800000001")
        // Four unread out of the ten rows of the first page; row 0 is unread and row 2 is already
        // read.
        assertEquals("未读消息（4）", unread(notices))
        assertEquals(10, rows(notices).size)
        assertEquals("缴费通知" to true, rows(notices)[0])
        assertEquals("请假审核" to false, rows(notices)[2])
    }

    @Test
    fun readAllClearsTheMarksAndTheCount() {
        val notices = messages("13800000001")
        notices.contentView!!.findViewById<View>(R.id.application_tv_read_all).performClick()
        settle { unread(notices) == "未读消息（0）" }
        // A separate wait, because the count and the row marks may update at different times.
        settle { rows(notices).none { it.second } }
    }

    @Test
    fun tappingANotificationMarksItReadAndOpensIt() {
        val notices = messages("13800000001")
        list(notices).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val html = Robolectric.buildActivity(HtmlActivity::class.java, waitForNextActivity(main)).setup().get()
        assertEquals("通知", html.findViewById<CommonTitleBar>(R.id.title).titleText)
        assertEquals("《数据结构》期末成绩已发布，请登录教务系统查看。", html.findViewById<TextView>(R.id.news_tv_content).text.toString())
        // Opening row 1 lowers the count from 4 to 3 and clears that row's mark.
        settle { unread(notices) == "未读消息（3）" && !rows(notices)[1].second }
    }

    @Test
    fun loadMoreAfterATabSwitchReachesEveryRow() {
        val notices = messages("13800000001")
        // autoLoadMore returns false when the layout refuses, so the wait keeps retrying until a
        // load starts.
        settle { notices.refreshLayout.autoLoadMore() }
        // The second page brings the list from 10 to 12 rows.
        settle { rows(notices).size == 12 }
        // The indicator's title views are in tab order, so index 1 opens the type 1 page.
        views(main.window.decorView, ClipPagerTitleView::class.java)[1].performClick()
        page(1)
        views(main.window.decorView, ClipPagerTitleView::class.java)[0].performClick()
        // the first load-more's finish has to end too, or the layout refuses the next one
        settle { notices.isResumed && rows(notices).size == 10 && notices.refreshLayout.state == RefreshState.None }
        // With the state back at None the layout accepts a second load-more, which again reaches
        // 12 rows.
        notices.refreshLayout.autoLoadMore()
        settle { rows(notices).size == 12 }
    }

    @Test
    fun aRecreatedMainScreenShowsTheNotificationsAgain() {
        messages("13800000001")
        // recreate destroys and rebuilds the activity, which restores its fragments from saved
        // state.
        main = screen.recreate().get()
        main.main_rb_message.performClick()
        // The last MessageFragment listed is used, and the first list found inside its pager is
        // the one checked.
        val pager = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().last().contentView!!.findViewById<View>(R.id.message_vp)
        settle { pager.findViewById<RecyclerView>(R.id.notice_message_rv)?.adapter?.itemCount == 10 }
        // the restored alarms page still lists alarms
        views(main.window.decorView, ClipPagerTitleView::class.java)[1].performClick()
        // This account has two alarms on the restored page.
        assertEquals(2, rows(page(1)).size)
    }

    @Test
    fun tappingAnAlarmOpensThatAlarm() {
        messages("13800000002")
        views(main.window.decorView, ClipPagerTitleView::class.java)[1].performClick()
        val alarms = page(1)
        // Two of the three alarms are unread, and opening one lowers the count from 2 to 1.
        assertEquals("未读消息（2）", unread(alarms))
        assertEquals(3, rows(alarms).size)
        list(alarms).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(MessageDetailActivity::class.java, waitForNextActivity(main)).setup().get()
        assertEquals("【周雨桐】（竹园5栋215）14日未在规定时间内进行考勤打卡，属于【未归】，请班主任注意。",
            detail.findViewById<TextView>(R.id.tv_msg_content).text.toString())
        settle { unread(alarms) == "未读消息（1）" }
    }
}
