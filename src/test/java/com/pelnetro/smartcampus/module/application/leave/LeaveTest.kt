/*
 * Robolectric tests for the leave flow: applying, listing one's own records in three tabs,
 * withdrawing, deleting and editing drafts, and a manager's audit list and detail. Each test signs
 * in by itself because applicants and the manager use different accounts. The tab and rows
 * overloads fix the record tab, pager and list ids, so most tests fetch a tab fragment and then
 * its rows at an expected count. Some tests point the ServiceConfig URL property at an unreachable
 * port and then back at the test server to cause a failed load. tenMorePending adds leaves through
 * LeaveApi so that the lists need a second page.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.cyretor.nlframe.Constants
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.LeaveApi
import com.pelnetro.smartcampus.entity.params.LeaveApplyParams
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.application.ScreenTestSupport
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LeaveTest : ScreenTestSupport() {
    /**
     * The AUDIT extra sets the hub's mode. With 0 the audit entry is hidden, and with 1 the
     * manager can open the audit screen from it.
     */
    private fun manage(audit: Int) = open(LeaveManageActivity::class.java, Intent().putExtra(Constants.AUDIT, audit))

    private fun tab(screen: android.app.Activity, index: Int) = tab(screen, index, R.id.leave_record_tab, R.id.leave_record_vp)

    /**
     * contentView is read through a lambda rather than once. The !! fails the test if the fragment
     * has no view.
     */
    private fun rows(tab: com.pelnetro.smartcampus.base.LazyFragment, count: Int) = rows({ tab.contentView!! }, R.id.leave_record_rv, count)

    /**
     * Builds the date range a row shows: both ends are formatted with millis2String's default
     * pattern and joined by " - ".
     */
    private fun range(begin: String, end: String) = "${TimeUtils.millis2String(millis(begin))} - ${TimeUtils.millis2String(millis(end))}"

    /**
     * Appending ":00 +0800" gives each minute-precision string a fixed offset, so it parses to the
     * same instant whatever the test machine's zone is.
     */
    private fun millis(time: String) = TimeUtils.string2Millis("$time:00 +0800", "yyyy-MM-dd HH:mm:ss Z")

    @Test
    fun applyForLeaveSubmitsItAndMyPendingTabShowsIt() {
        loginAs("13800000001")
        val hub = manage(0)
        assertEquals(View.GONE, hub.findViewById<View>(R.id.img_leave_shenhe).visibility)
        val apply = tapOpens(hub, hub.findViewById(R.id.img_leave_apply), LeaveApplyActivity::class.java)
        assertEquals("李明轩", apply.text(R.id.leave_et_name))
        assertEquals("信息工程学院", apply.text(R.id.leave_et_class))

        // Each picker is accepted with its preset value. The test only needs some time to be
        // chosen.
        apply.findViewById<View>(R.id.leave_et_start_time).performClick()
        tapInDialog("确定")
        apply.findViewById<View>(R.id.leave_et_end_time).performClick()
        tapInDialog("确定")
        apply.findViewById<View>(R.id.leave_rl_channel).performClick()
        tapInDialog("事假")
        apply.findViewById<EditText>(R.id.leave_et_reason).setText("参加亲属婚礼")
        apply.findViewById<View>(R.id.leave_et_apply).performClick()
        // A successful submit shows the toast and closes the form.
        toast("提交成功！")
        assertTrue(apply.isFinishing)

        val records = tapOpens(hub, hub.findViewById(R.id.img_leave_record), LeaveRecordActivity::class.java)
        // The new leave is expected as the first of two pending rows.
        val row = texts(rows(tab(records, 0), 2)[0])
        assertTrue(row.containsAll(listOf("李明轩", "事假", "参加亲属婚礼")))
    }

    @Test
    fun aNewFormAsksForTheTimesAndTheTypeFirst() {
        loginAs("13800000001")
        val apply = open(LeaveApplyActivity::class.java)
        assertEquals("", apply.text(R.id.leave_tv_start_time))
        assertEquals("", apply.text(R.id.leave_tv_channel))
        apply.findViewById<EditText>(R.id.leave_et_reason).setText("感冒")
        // Validation runs in the order start time, end time, type. Each submit names the first
        // missing field and leaves the form open.
        apply.findViewById<View>(R.id.leave_et_apply).performClick()
        toast("请选择开始时间")

        apply.findViewById<View>(R.id.leave_et_start_time).performClick()
        tapInDialog("确定")
        apply.findViewById<View>(R.id.leave_et_apply).performClick()
        toast("请选择结束时间")

        apply.findViewById<View>(R.id.leave_et_end_time).performClick()
        tapInDialog("确定")
        apply.findViewById<View>(R.id.leave_et_apply).performClick()
        toast("请选择请假类型")
        assertTrue(!apply.isFinishing)
    }

    @Test
    fun myRecordsShowThreeTabsAndKeepTheirRowsAcrossTabSwitches() {
        loginAs("13800000001")
        val records = open(LeaveRecordActivity::class.java)
        val pending = texts(rows(tab(records, 0), 1)[0])
        assertTrue(pending.containsAll(listOf("病假", "发烧需要去医院就诊", range("2026-12-21 08:00", "2026-12-22 18:00"))))

        val finished = rows(tab(records, 1), 2)
        assertTrue("回家办理身份证" in texts(finished[0]))
        // createdFromResId shows which mipmap the status image came from: the first finished row
        // passed and the second was rejected.
        assertEquals(R.mipmap.pass_img, shadowOf(finished[0].findViewById<ImageView>(R.id.img_status).drawable).createdFromResId)
        assertEquals(R.mipmap.reject_img, shadowOf(finished[1].findViewById<ImageView>(R.id.img_status).drawable).createdFromResId)

        assertTrue("家中有事需回家" in texts(rows(tab(records, 2), 1)[0]))
        // back from the third tab: the first tab's view is made anew and loads again
        assertTrue("发烧需要去医院就诊" in texts(rows(tab(records, 0), 1)[0]))
    }

    @Test
    fun withdrawingAPendingLeaveNeedsAReasonAndMovesItToTheDrafts() {
        loginAs("13800000001")
        val records = open(LeaveRecordActivity::class.java)
        val pending = tab(records, 0)
        // Taps the withdraw view of the only pending row.
        rows(pending, 1)[0].tap(R.id.leave_unfinished_tv_cancel)
        val dialog = shownDialog("撤回理由")
        // An empty reason is refused: the toast repeats the prompt and the dialog stays open.
        dialog.commit("")
        toast("撤回理由")
        assertTrue(dialog.isShowing)

        dialog.commit("时间有变")
        toast("撤回成功！")
        // The pending tab is now expected to be empty, and the drafts tab grows from one row to
        // two.
        rows(pending, 0)
        assertEquals(2, rows(tab(records, 2), 2).size)
    }

    @Test
    fun deletingADraftAsksFirstAndRemovesIt() {
        loginAs("13800000001")
        val drafts = tab(open(LeaveRecordActivity::class.java), 2)
        rows(drafts, 1)[0].tap(R.id.leave_unfinished_tv_delete)
        tapInDialog("确定")
        toast("删除成功！")
        // An empty drafts tab confirms the deletion.
        rows(drafts, 0)
    }

    @Test
    fun editingADraftKeepsItsTimesAndTypeAndSubmitsItAgain() {
        loginAs("13800000001")
        val records = open(LeaveRecordActivity::class.java)
        val edit = tapOpens(records, rows(tab(records, 2), 1)[0].findViewById(R.id.leave_unfinished_tv_edit), LeaveApplyActivity::class.java)
        // The edit form is prefilled from the draft's begin time and type, so only the reason
        // changes before resubmitting.
        assertEquals(TimeUtils.millis2String(millis("2026-12-28 08:00")), edit.text(R.id.leave_tv_start_time))
        assertEquals("事假", edit.text(R.id.leave_tv_channel))
        edit.findViewById<EditText>(R.id.leave_et_reason).setText("家中老人住院")
        edit.findViewById<View>(R.id.leave_et_apply).performClick()
        toast("编辑成功！")

        // The edited leave reappears among two pending rows. It is found by its reason because the
        // row order is not asserted here.
        val pending = rows(tab(open(LeaveRecordActivity::class.java), 0), 2).map { texts(it) }.first { "家中老人住院" in it }
        assertTrue(pending.containsAll(listOf("家中老人住院", "事假", range("2026-12-28 08:00", "2026-12-29 18:00"))))
    }

    @Test
    fun aManagerRejectsFromTheListWithAReason() {
        loginAs("13800000002")
        val hub = manage(1)
        val audit = tapOpens(hub, hub.findViewById(R.id.img_leave_shenhe), LeaveAuditActivity::class.java)
        val pending = tab(audit, 0)
        val first = rows(pending, 2)[0]
        assertTrue("周雨桐" in texts(first))
        first.tap(R.id.leave_unaudit_tv_cancel)
        val dialog = shownDialog("驳回理由")
        dialog.commit("")
        toast("驳回理由")
        dialog.commit("请附医院证明")
        toast("驳回成功！")
        // After the reject, one pending row remains. The rejected leave heads the three done rows
        // and shows the reject image.
        assertTrue("李明轩" in texts(rows(pending, 1)[0]))

        val done = rows(tab(audit, 1), 3)
        assertTrue("牙科复诊" in texts(done[0]))
        assertEquals(R.mipmap.reject_img, shadowOf(done[0].findViewById<ImageView>(R.id.img_status).drawable).createdFromResId)
    }

    /**
     * Signs in as the manager and opens the detail of the first of two pending leaves. The two
     * tests that use it then pass it or reject it.
     */
    private fun openPendingDetail(): LeaveDetailActivity {
        loginAs("13800000002")
        val audit = open(LeaveAuditActivity::class.java)
        val row = rows(tab(audit, 0), 2)[0]
        return tapOpens(audit, row.findViewById(R.id.leave_unaudit_tv_see_details), LeaveDetailActivity::class.java)
    }

    @Test
    fun theDetailShowsTheApplicantAndPasses() {
        val detail = openPendingDetail()
        assertEquals("周雨桐", detail.text(R.id.leave_et_name))
        assertEquals("经济管理学院", detail.text(R.id.leave_et_class))
        assertEquals("牙科复诊", detail.text(R.id.leave_et_reason))
        detail.findViewById<View>(R.id.leave_et_pass).performClick()
        tapInDialog("确定")
        toast("审核通过！")
        assertTrue(detail.isFinishing)

        val audit = open(LeaveAuditActivity::class.java)
        val passed = rows(tab(audit, 1), 3)[0]
        assertEquals(R.mipmap.pass_img, shadowOf(passed.findViewById<ImageView>(R.id.img_status).drawable).createdFromResId)
        val seen = tapOpens(audit, passed.findViewById(R.id.leave_audit_tv_see_details), LeaveDetailActivity::class.java)
        // A detail opened from the done tab hides its pass and reject buttons.
        assertEquals(View.GONE, seen.findViewById<View>(R.id.ll_leave_detail_btns).visibility)
    }

    @Test
    fun theDetailRejectsWithTheTypedReason() {
        val detail = openPendingDetail()
        // The reason is typed into the first EditText of the reject dialog before confirming.
        detail.findViewById<View>(R.id.leave_et_reject).performClick()
        (shownDialog("驳回理由").window!!.decorView.find { it is EditText } as EditText).setText("假期已满")
        tapInDialog("确定")
        toast("驳回成功！")
        assertTrue(detail.isFinishing)
        // Only one pending leave remains after the reject.
        assertEquals(1, rows(tab(open(LeaveAuditActivity::class.java), 0), 1).size)
    }

    @Test
    fun aFailedLoadShowsRetryAndATapLoadsAgain() {
        loginAs("13800000001")
        // Port 1 on loopback is expected to refuse the connection, so the first load fails and the
        // retry text appears.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        val pending = tab(open(LeaveRecordActivity::class.java), 0)
        waitUntil { settle(); "加载失败，点击重试" in texts(pending.contentView!!) }

        // The URL is restored before the tap so that the retry succeeds. The click goes to the
        // parent of the retry text.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        (pending.contentView!!.find { it is android.widget.TextView && it.text == "加载失败，点击重试" }!!.parent as View).performClick()
        assertEquals(1, rows(pending, 1).size)
    }

    /** Ten more pending leaves of the signed-in user, sent through the app's own API: the lists get a second page. */
    private fun tenMorePending() = repeat(10) {
        // blockingFirst finishes each submit before the next one starts, so all ten exist before
        // any screen opens.
        HttpHelper.create(LeaveApi::class.java).submitLeave(LeaveApplyParams().apply {
            beginTime = millis("2027-01-04 08:00")
            endTime = millis("2027-01-04 18:00")
            reason = "1"
            detailsDescription = "复查$it"
        }).blockingFirst()
    }

    /** Pulls up once the list is idle and waits until that load has ended. */
    private fun loadMore(layout: SmartRefreshLayout) {
        // Waiting for None first keeps autoLoadMore from being called while a load is still
        // running. The assert fails if no load starts.
        waitUntil { settle(); layout.state == RefreshState.None }
        assertTrue(layout.autoLoadMore())
        waitUntil { settle(); layout.state == RefreshState.None }
    }

    /** A failed load-more, then one that works: the failed page is the one asked for again. */
    private fun failThenLoadMore(layout: SmartRefreshLayout) {
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        loadMore(layout)
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
        loadMore(layout)
    }

    @Test
    fun myPendingTabPagesOnAfterAReturnToItAndAFailedLoadMore() {
        loginAs("13800000001")
        tenMorePending()
        val records = open(LeaveRecordActivity::class.java)
        val pending = tab(records, 0) as LeaveRecordUnfinishedFragment
        // One pending fixture leave plus ten submitted ones make eleven, so the first page shows
        // ten and load-more brings the eleventh.
        rows(pending, 10)
        loadMore(pending.refreshLayout)
        rows(pending, 11)
        // away to the next tab and back: the tab resumes and loads page 1 again
        tab(records, 1)
        tab(records, 0)
        rows(pending, 10)
        // After the return to page one, a failed load-more followed by a working one still ends at
        // eleven, so the failed page is neither skipped nor added twice.
        failThenLoadMore(pending.refreshLayout)
        rows(pending, 11)
    }

    @Test
    fun thePendingAuditTabPagesOnAfterARejectAndAFailedLoadMore() {
        loginAs("13800000002")
        tenMorePending()
        val pending = tab(open(LeaveAuditActivity::class.java), 0) as LeaveUnAuditFragment
        rows(pending, 10)
        loadMore(pending.refreshLayout)
        // The manager sees two fixture leaves plus ten, twelve in all. After a reject the list
        // reloads to a first page of ten, and the failed-then-working load-more ends at eleven.
        rows(pending, 12)[0].tap(R.id.leave_unaudit_tv_cancel)
        shownDialog("驳回理由").commit("请附医院证明")
        toast("驳回成功！")
        rows(pending, 10)
        failThenLoadMore(pending.refreshLayout)
        rows(pending, 11)
    }
}
