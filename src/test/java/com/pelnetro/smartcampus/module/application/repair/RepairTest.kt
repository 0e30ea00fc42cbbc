/*
 * Robolectric tests for repairs: reporting one with a picture, the form's field checks, the state
 * colours in one's own records, and the maintenance screen moving an order from pending through in
 * progress to done. fill and addPicture prepare a RepairActivity. addPicture taps the grid's last
 * cell, takes the picker launch from the shadow and answers it with a LocalMedia whose
 * compressPath is a temp file holding the given bytes. The last test chains these steps, so the
 * order it reports, accepts and completes is the one whose detail it checks.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.module.application.ScreenTestSupport
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RepairTest : ScreenTestSupport() {
    private fun tab(screen: Activity, index: Int) =
        tab(screen, index, R.id.maintenance_management_tab, R.id.maintenance_management_vp)

    /**
     * Order rows sit under list_rv in each tab fragment's content view.
     */
    private fun orders(tab: LazyFragment, count: Int) = rows({ tab.contentView!! }, R.id.list_rv, count)

    private fun records(screen: Activity, count: Int) = rows({ screen.window.decorView }, R.id.repair_record_rv, count)

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    /** Fills the form; the appointment time comes from the picker. */
    private fun fill(report: RepairActivity) {
        type(report, R.id.report_repair_et_contact_info, "13800000001")
        report.findViewById<View>(R.id.report_repair_et_appointment_time).performClick()
        tapInDialog("确定")
        type(report, R.id.report_repair_et_address, "梅园3栋402")
        type(report, R.id.report_repair_et_problem_desc, "暖气片漏水")
    }

    /** Taps the grid's add cell and answers the picker with a picture the gallery compressed into a file. */
    private fun addPicture(report: RepairActivity, bytes: ByteArray) {
        // The grid has one cell per chosen picture plus the add cell, so the add cell is the last
        // one.
        val grid = rows({ report.window.decorView }, R.id.report_repair_rl_image, report.mSelectList.size + 1)
        grid.last().performClick()
        val picker = shadowOf(report).nextStartedActivityForResult
        // The launch is recorded in both started queues. Draining the plain queue keeps the next
        // read of started activities from returning the picker.
        shadowOf(report).nextStartedActivity
        val media = LocalMedia().apply {
            path = "content://media/external/images/media/42"
            compressPath = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }.path
        }
        // putIntentResult packs the media list into a result intent, and receiveResult delivers it
        // to the activity as the picker's answer.
        shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
    }

    @Test
    fun reportARepairWithAPictureAndSeeItInMyRecords() {
        loginAs("13800000001")
        val report = open(RepairActivity::class.java)
        assertEquals("李明轩", report.text(R.id.report_repair_tv_name))
        fill(report)
        // The picker's preset time is shown as yyyy-MM-dd HH:mm.
        assertTrue(Regex("""\d{4}-\d\d-\d\d \d\d:\d\d""").matches(report.text(R.id.report_repair_et_appointment_time)))
        addPicture(report, byteArrayOf(7, 8, 9))
        // The picture reaches mImageList asynchronously. After that the grid holds the picture
        // plus the add cell.
        waitUntil { settle(); report.mImageList.size == 1 }
        assertEquals(2, rows({ report.window.decorView }, R.id.report_repair_rl_image, 2).size)

        // Submitting shows a toast, finishes the form and opens the record list.
        val records = tapOpens(report, report.findViewById(R.id.report_repair_et_invite_visitors), RepairRecordActivity::class.java)
        assertTrue(latestToast() == "报修已提交" && report.isFinishing)
        // There are three records: the new one first, then the two from the fixtures.
        val row = texts(records(records, 3)[0])
        assertTrue(row.containsAll(listOf("暖气片漏水", "待处理")))
    }

    @Test
    fun theFormChecksEachFieldInTurn() {
        loginAs("13800000001")
        val report = open(RepairActivity::class.java)
        val submit = report.findViewById<View>(R.id.report_repair_et_invite_visitors)
        submit.performClick()
        toast("联系方式不能为空")
        type(report, R.id.report_repair_et_contact_info, "13800000001")
        submit.performClick()
        toast("预约时间不能为空")
        report.findViewById<View>(R.id.report_repair_et_appointment_time).performClick()
        tapInDialog("确定")
        // An address made only of spaces counts as empty.
        type(report, R.id.report_repair_et_address, "   ")
        submit.performClick()
        toast("报修地址不能为空")
        type(report, R.id.report_repair_et_address, "梅园3栋402")
        submit.performClick()
        toast("问题描述不能为空")
        assertTrue(!report.isFinishing)
    }

    @Test
    fun myRecordsShowEachStateInItsColour() {
        loginAs("13800000001")
        val records = open(RepairRecordActivity::class.java)
        val rows = records(records, 2)
        fun colour(row: View, state: String) = (row.find { it is TextView && it.text == state } as TextView).currentTextColor
        // A pending state uses the orange colour resource and a done state uses brandColor.
        assertEquals(records.getColor(R.color.orange), colour(rows[0], "待处理"))
        assertEquals(records.getColor(R.color.brandColor), colour(rows[1], "已完成"))
    }

    @Test
    fun maintenanceAcceptsOnceAndCompletesWithAnOpinionThenShowsTheDetail() {
        loginAs("13800000001")
        val report = open(RepairActivity::class.java)
        fill(report)
        addPicture(report, byteArrayOf(5, 6))
        waitUntil { settle(); report.mImageList.size == 1 }
        report.findViewById<View>(R.id.report_repair_et_invite_visitors).performClick()
        toast("报修已提交")

        val manager = open(MaintenanceManagementActivity::class.java)
        // The in-progress and done tabs each start with one order.
        orders(tab(manager, 1), 1)
        orders(tab(manager, 2), 1)
        val pending = tab(manager, 0)
        // The count is taken before the accept. Settling for a while and then comparing shows the
        // accept toast appears only once.
        val shown = ShadowToast.shownToastCount()
        orders(pending, 2)[0].tap(R.id.maintenance_management_tv_accept)
        toast("受理报修")
        repeat(20) { settle(); Thread.sleep(20) }
        assertEquals(1, ShadowToast.shownToastCount() - shown)
        orders(pending, 1)

        val inProgress = tab(manager, 1)
        // The in-progress tab was loaded before the accept, so a refresh is forced to show the
        // accepted order.
        inProgress.contentView!!.findViewById<SmartRefreshLayout>(R.id.list_srl_refresh).autoRefresh()
        orders(inProgress, 2)[0].tap(R.id.maintenance_management_tv_fill_in_opinion)
        val dialog = shownDialog("处理意见")
        // An empty opinion is refused and the dialog stays open for a second try.
        dialog.commit("")
        toast("请填写处理意见")
        dialog.commit("已更换暖气阀门")
        toast("完成报修")

        AppSessionUtils.getInstance().fileUrl
        waitUntil { settle(); AppSessionUtils.getInstance().fileUrl != "" }
        // The completed order comes first in the done tab, ahead of the fixture's order.
        val done = orders(tab(manager, 2), 2)[0]
        val detail = tapOpens(manager, done.findViewById(R.id.maintenance_management_tv_see_details), RepairDetailActivity::class.java)
        assertEquals("暖气片漏水", detail.text(R.id.repair_detail_tv_repair_reason))
        assertEquals("李明轩", detail.text(R.id.repair_detail_tv_repairer))
        assertEquals("已更换暖气阀门", detail.text(R.id.repair_detail_tv_handling_opinions))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.repair_detail_ll_complete_time).visibility)
        // The detail lists the one uploaded picture.
        assertEquals(1, rows({ detail.window.decorView }, R.id.repair_detail_report_rv, 1).size)
    }
}
