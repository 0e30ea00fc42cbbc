/*
 * Robolectric tests that drive the visitor screens end to end: the hub's two entries, the invite
 * form with its time-slot pickers and channel chooser, the my-reservations tabs with paging, the
 * reservation detail with sharing, and the form's validation toasts. Most tests first log in
 * through LoginActivity and MainActivity so the session holds a user. They then build each screen
 * with Robolectric and open, with open(), the intents that screen starts. settle() waits while
 * list loads and refresh animations run on the paused main looper. Rows are read either from
 * attached children or by binding fresh view holders through rows(), so the assertions see the
 * texts as the adapter binds them.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.utils.TimeUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_my_reservation.*
import kotlinx.android.synthetic.main.activity_reservation_detail.*
import kotlinx.android.synthetic.main.activity_visitor_channel.*
import kotlinx.android.synthetic.main.activity_visitors.*
import kotlinx.android.synthetic.main.activity_visitors_reservation.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VisitorsTest : CampusTestSupport() {

    /**
     * Logs in with the given phone and a fixed password by clicking the login button. It then
     * starts MainActivity with the intent that waitForNextActivity returns for the login screen,
     * and waits until the session holds user info, which later screens read.
     */
    private fun login(phone: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        Robolectric.buildActivity(MainActivity::class.java, waitForNextActivity(login)).setup()
        waitUntil { AppSessionUtils.getInstance().userInfo != null }
    }

    /** Like waitUntil, but lets time pass too, for the lists' pull-to-refresh animation. */
    private fun settle(condition: () -> Boolean) {
        // Ten-second deadline on the wall clock. Once it passes, check throws
        // IllegalStateException with "timed out", so the test fails instead of looping forever.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round moves the paused main looper's clock on by 100 ms, so posted and delayed
            // work such as animations runs. It then sleeps 10 ms of real time so work on other
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        // Fails unless the intent names exactly this activity class. It then creates, starts and
        // resumes that activity with the same intent, so the activity sees its extras.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * Opens the detail screen directly, with the reservation id put under the same extra key that
     * the my-reservations test reads from the intent the screen starts.
     */
    private fun detail(id: String) = open(ReservationDetailActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), ReservationDetailActivity::class.java)
            .putExtras(Bundle().apply { putString("", id) }))

    /**
     * Depth-first search for the first TextView, or subclass such as a Button, whose text equals
     * the given text. Children are searched in index order, the first match wins, and the result
     * is null if nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Confirms the start and then the end picker as they open. */
    private fun pickSlot(form: VisitorsReservationActivity) {
        shadowOf(form).setCurrentFocus(form.visitor_et_name) // a device focuses the first field
        form.visitor_et_appointment_time.performClick()
        // getLatestDialog is read again for the second confirm because by then the latest dialog
        // is the end picker, not the start picker clicked just before.
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
        find(ShadowDialog.getLatestDialog().window!!.decorView, "确定")!!.performClick()
    }

    /** The texts of each row of the list, bound as the list binds them. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<List<String>> {
        // The cast lets onBindViewHolder accept the generic holder created below; the unchecked
        // warning is suppressed above.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each position gets its own new holder of view type 0, which is bound and then read with
        // texts, so rows that are not attached are included too. An adapter with 4 items yields 4
        // lists, and tests pick indices from them such as it[1] and it[3].
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).apply { adapter.onBindViewHolder(this, it) }.itemView }.map { texts(it) }
    }

    /**
     * Selects the tab, then returns the root view of the fragment that the pager's
     * BaseFragmentAdapter gives for that index. requireView throws IllegalStateException if that
     * fragment has no view.
     */
    private fun tab(screen: MyReservationActivity, index: Int): View {
        screen.my_reservation_tab.getTabAt(index)!!.select()
        return (screen.my_reservation_vp.adapter as BaseFragmentAdapter).getItem(index).requireView()
    }

    @Test
    fun hubOpensInviteAndMyReservations() {
        // No login is needed: only started intents are checked, and nextStartedActivity consumes
        // each one, so the second assertion sees the second click's intent.
        val hub = Robolectric.buildActivity(VisitorsActivity::class.java).setup().get()
        hub.visitors_tv_invite.performClick()
        assertEquals(VisitorsReservationActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        hub.visitors_tv_my_reservation.performClick()
        assertEquals(MyReservationActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun inviteWithChosenChannelsOpensTheNewReservation() {
        login("13800000002")
        val form = Robolectric.buildActivity(VisitorsReservationActivity::class.java).setup().get()
        // With this user logged in, the form fills the interviewee from the session before any
        // input.
        assertEquals("王婉清", form.visitor_et_interviewee.text.toString())
        form.visitor_et_name.setText("郑可欣")
        form.visitor_et_contact_info.setText("13912349999")
        pickSlot(form)
        // The slot text is two HH:mm:ss times joined by "=", the same shape the detail screen
        // shows, e.g. 09:00:00=11:00:00.
        assertTrue(form.visitor_tv_appointment_time.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d=\\d\\d:\\d\\d:\\d\\d")))

        form.visitor_rl_channel.performClick()
        // The channel screen is built from the very intent the form started, so its result can
        // reach the form.
        val channels = open(VisitorChannelActivity::class.java, shadowOf(form).nextStartedActivity)
        settle { channels.visitor_channel_list_rv.childCount == 5 }
        // Rows 0 and 3 are checked; the expected text lists their two names in row order, joined
        // by a comma.
        for (row in listOf(0, 3)) {
            channels.visitor_channel_list_rv.getChildAt(row).findViewById<CheckBox>(R.id.visitor_channel_cb).performClick()
        }
        channels.visitor_channel_sb_sure.performClick()
        assertTrue(channels.isFinishing)
        // The form's channel text is already set when the confirm click returns, with no wait in
        // between.
        assertEquals("东大门人行闸机1,图书馆门禁", form.visitor_tv_channel.text.toString())

        form.tap(R.id.visitor_et_invite_visitors)
        // Submitting opens the new reservation's detail. Its fields fill asynchronously, so the
        // name is awaited before the other fields are read.
        val detail = open(ReservationDetailActivity::class.java, waitForNextActivity(form))
        waitUntil { "郑可欣" in texts(detail.stv_reservation_detail_name) }
        assertTrue("13912349999" in texts(detail.stv_reservation_detail_phone))
        assertTrue("商务洽谈" in texts(detail.stv_reservation_detail_reason))
        assertTrue("王婉清" in texts(detail.stv_reservation_detail_visitor_person))
        // The status icon is compared by the resource id that Robolectric's drawable shadow
        // records for the drawable; a new reservation shows visitor_will_edit.
        assertEquals(R.mipmap.visitor_will_edit, shadowOf(detail.reservation_detail_img_status.drawable).createdFromResId)
    }

    @Test
    fun channelSearchSelectAllAndARecycledRowKeepTheirOwnChannels() {
        login("13800000002")
        val channels = Robolectric.buildActivity(VisitorChannelActivity::class.java).setup().get()
        val list = channels.visitor_channel_list_rv
        settle { list.childCount == 5 }
        // The query runs when the focused search field gets the IME search action; the list then
        // shrinks to the two rows whose names match.
        channels.visitor_channel_et_search.setText("门禁")
        shadowOf(channels).setCurrentFocus(channels.visitor_channel_et_search)
        channels.visitor_channel_et_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle { list.childCount == 2 }
        // rows() binds every item, and it[0] is the first text of each row, the channel name.
        assertEquals(listOf("图书馆门禁", "行政楼门禁"), rows(list).map { it[0] })

        // The title bar's right button toggles select all, and its label flips between the two
        // texts checked below.
        val selectAll = channels.findViewById<com.cyretor.nlframe.widget.CommonTitleBar>(R.id.title).btnRight
        selectAll.performClick()
        // Waits for five attached rows again before reading each check box.
        settle { list.childCount == 5 }
        assertEquals("取消", selectAll.text.toString())
        assertTrue((0 until 5).all { list.getChildAt(it).findViewById<CheckBox>(R.id.visitor_channel_cb).isChecked })
        selectAll.performClick()
        assertEquals("全选", selectAll.text.toString())
        settle { !list.getChildAt(0).findViewById<CheckBox>(R.id.visitor_channel_cb).isChecked }

        // a row that showed a checked channel is bound to another one, as scrolling does
        list.getChildAt(0).findViewById<CheckBox>(R.id.visitor_channel_cb).performClick()
        // Binding the holder shown at position 0 to item 2 mimics scroll recycling. The check made
        // on item 0 must stay with item 0, so the result names only that channel and not item 2.
        list.adapter!!.onBindViewHolder(list.findViewHolderForAdapterPosition(0)!!, 2)
        // This form is built before the confirm, and the confirmed channel is then found in it.
        val form = Robolectric.buildActivity(VisitorsReservationActivity::class.java).setup().get()
        channels.visitor_channel_sb_sure.performClick()
        assertEquals("东大门人行闸机1", form.visitor_tv_channel.text.toString())
    }

    @Test
    fun myReservationsShowTodayAndEachTabWithItsStatuses() {
        login("13800000002")
        val screen = Robolectric.buildActivity(MyReservationActivity::class.java).setup().get()
        // Tab 0 holds both the full list and a separate list of today's reservations.
        val all = tab(screen, 0)
        val list = all.findViewById<RecyclerView>(R.id.my_reservation_rv)
        val today = all.findViewById<RecyclerView>(R.id.my_reservation_rv_today)
        // Waits on both lists at once: four bound items in the full list and one attached row in
        // today's list.
        settle { list.adapter?.itemCount == 4 && today.childCount == 1 }
        // Indices 1 and 3 of each row's texts are the visitor name and the status label, one row
        // per status, in list order.
        assertEquals(listOf("刘思琪" to "待填写", "陈晓东" to "待访问", "黄建华" to "已完成", "吴佳怡" to "已失效"),
            rows(list).map { it[1] to it[3] })
        assertTrue("陈晓东" in texts(today))

        // The detail button in today's row starts the detail screen with that reservation's id,
        // v1001, as its extra.
        find(today, "查看详情")!!.performClick()
        val intent = waitForNextActivity(screen)
        assertEquals(ReservationDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("v1001", intent.getStringExtra(""))

        // Tab 1 shows only the record with the to-fill status, plus a record-count text.
        val toFill = tab(screen, 1)
        settle { toFill.findViewById<RecyclerView>(R.id.my_reservation_rv).adapter?.itemCount == 1 }
        assertTrue("刘思琪" in texts(toFill))
        assertTrue("共1条记录" in texts(toFill))

        val ended = tab(screen, 3)
        settle { ended.findViewById<RecyclerView>(R.id.my_reservation_rv).adapter?.itemCount == 2 }
        // Tab 3 holds exactly the last two rows of the full list, in the same order.
        assertEquals(listOf("黄建华", "吴佳怡"), rows(ended.findViewById(R.id.my_reservation_rv)).map { it[1] })
    }

    @Test
    fun reservationListLoadsTheNextPageAndShowsEmptyForNone() {
        // This user has more than one page: ten items on the first load and thirteen after one
        // more page.
        login("13800000006")
        val screen = Robolectric.buildActivity(MyReservationActivity::class.java).setup()
        val all = tab(screen.get(), 0)
        val list = all.findViewById<RecyclerView>(R.id.my_reservation_rv)
        val today = all.findViewById<RecyclerView>(R.id.my_reservation_rv_today)
        settle { list.adapter?.itemCount == 10 && today.adapter?.itemCount == 1 }
        // The adapter object is kept so the test can prove that loading more appends to it instead
        // of replacing it.
        val firstPage = list.adapter
        val refresh = all.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.my_reservation_srl_refresh)
        // autoLoadMore returns false when the layout does not start a load, so settle retries it
        // until it starts.
        settle { refresh.autoLoadMore() }
        // Done when three more items have arrived (10 + 3 = 13) and the layout is back in state
        // None, so the load-more animation is over.
        settle { list.adapter?.itemCount == 13 && refresh.state == RefreshState.None }
        assertSame("the next page keeps the list where it was", firstPage, list.adapter)

        // back on the screen, today's answer comes before the list's refresh starts again at page 1
        screen.pause().resume()
        // The real-time sleep, with no looper idling, gives the background replies time to arrive.
        // settle then runs their delivery, after which the list holds only the first page's ten
        // items.
        Thread.sleep(500)
        settle { list.adapter?.itemCount == 10 }
        assertEquals(1, today.adapter!!.itemCount)

        // The user logged in here has no reservations; a fresh screen shows the empty text and
        // hides today's list completely.
        login("13800000001")
        val none = tab(Robolectric.buildActivity(MyReservationActivity::class.java).setup().get(), 0)
        settle { "暂无数据" in texts(none) }
        assertEquals(View.GONE, none.findViewById<View>(R.id.my_reservation_rv_today).visibility)
    }

    @Test
    fun aRecreatedScreenKeepsEachTabsStatus() {
        login("13800000002")
        val screen = Robolectric.buildActivity(MyReservationActivity::class.java).setup()
            .also { tab(it.get(), 3); tab(it.get(), 1) }.recreate().get()
        fun list(index: Int): RecyclerView {
            screen.my_reservation_tab.getTabAt(index)!!.select()
            // Restored fragments are found by the tag FragmentPagerAdapter gives them,
            // android:switcher:<pager id>:<position>. This reads the fragment the manager restored
            // rather than asking the adapter.
            return screen.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.my_reservation_vp}:$index")!!
                .requireView().findViewById(R.id.my_reservation_rv)
        }
        val toFill = list(1)
        // The counts match those of a fresh screen: one to-fill record on tab 1 and two ended
        // records on tab 3.
        settle { toFill.adapter?.itemCount == 1 }
        val ended = list(3)
        settle { ended.adapter?.itemCount == 2 }
    }

    @Test
    fun detailSharesItsLinkAndCancelCloses() {
        login("13800000002")
        val detail = detail("v1001")
        waitUntil { "陈晓东" in texts(detail.stv_reservation_detail_name) }
        // The expected time is today's date as TimeUtils.stampToDateYear formats it, followed by
        // this reservation's fixed slot.
        assertTrue(TimeUtils.stampToDateYear(System.currentTimeMillis()) + " 09:00:00=11:00:00" in texts(detail.stv_reservation_detail_time))
        assertTrue("浙A·12345" in texts(detail.stv_reservation_detail_car_info))
        assertEquals(R.mipmap.visitor_will_visit, shadowOf(detail.reservation_detail_img_status.drawable).createdFromResId)

        // On this screen the id of the form's submit button opens the share popup, whose content
        // view is a list with one share way.
        detail.tap(R.id.visitor_et_invite_visitors)
        val ways = shadowOf(ApplicationProvider.getApplicationContext<Application>()).latestPopupWindow.contentView as RecyclerView
        settle { ways.childCount == 1 }
        assertEquals(listOf("微信"), texts(ways))
        // Choosing that entry starts a chooser. The send intent inside it carries a link built
        // from the mock server's base url and the reservation id.
        ways.getChildAt(0).performClick()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(server.baseUrl() + "h5/visitor?id=v1001", send.getStringExtra(Intent.EXTRA_TEXT))

        // On this screen the button with the cancel id finishes the detail activity.
        detail.tap(R.id.visitor_et_cancel_return)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun anotherUsersReservationIsRefused() {
        login("13800000002")
        // v2001 belongs to another user, so the detail shows nothing and a toast reports it.
        detail("v2001")
        waitUntil { latestToast() != null }
        assertEquals("预约记录不存在", latestToast())
    }

    @Test
    fun inviteFormAsksForEachMissingField() {
        login("13800000002")
        val form = Robolectric.buildActivity(VisitorsReservationActivity::class.java).setup().get()
        // Each submit is checked against the latest toast. The fields are filled one by one, so
        // each message names the next missing field in the form's check order.
        fun submitSays(message: String) {
            form.tap(R.id.visitor_et_invite_visitors)
            assertEquals(message, latestToast())
        }
        submitSays("请输入访客姓名")
        form.visitor_et_name.setText("郑可欣")
        submitSays("请输入访客联系方式")
        form.visitor_et_contact_info.setText("13912349999")
        submitSays("请选择预约时间段")
        form.visitor_et_appointment_time.performClick() // with no field focused
        // The first picker is dismissed without confirming; pickSlot then takes the usual path
        // with a focused field.
        ShadowDialog.getLatestDialog().dismiss()
        pickSlot(form)
        form.visitors_rb_option3.performClick()
        // Once option 3 is chosen, the submit asks for a typed purpose.
        submitSays("请输入来访目的")
        form.visitors_et_purpose.setText("送材料")
        submitSays("请选择访客通道")
        // No submit along the way started another activity.
        assertEquals(null, shadowOf(form).nextStartedActivity)
    }
}
