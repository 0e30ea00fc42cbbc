/*
 * Tests the About screen's protocol rows, version check and APK download, and the feedback form
 * with picture uploads, under Robolectric against the test server. The update path runs from the
 * check, to a CommonDialog, to its update button starting VersionUpdateService. Robolectric only
 * records started services, so the test creates and starts the service itself, then checks the
 * written file. Feedback tests answer the picture picker with a faked result and read back what
 * the server received.
 */
package com.pelnetro.smartcampus.module.me

import android.Manifest
import android.app.Application
import android.app.ProgressDialog
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.cyretor.nlframe.utils.ImageUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.ProtocolActivity
import com.pelnetro.smartcampus.server.VersionUpdateService
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_protocol.*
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
class AboutFeedbackTest : CampusTestSupport() {
    /**
     * The application context, used to grant permissions and to edit the app's package info.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun about(): AboutActivity {
        login("13800000001")
        return Robolectric.buildActivity(AboutActivity::class.java).setup().get()
    }

    @Test
    fun protocolRowsOpenTheirPages() {
        val about = about()
        for ((row, page) in listOf("用户协议" to "user", "隐私政策" to "privacy")) {
            about.window.decorView.tap(row)
            val open = shadowOf(about).nextStartedActivity
            assertEquals(ProtocolActivity::class.java.name, open.component!!.className)
            val protocol = Robolectric.buildActivity(ProtocolActivity::class.java, open).setup().get()
            // The expected URL is built from the server's port, so each row must load its own page
            // from that server.
            assertEquals("http://127.0.0.1:${server.port()}/protocol/$page.html", shadowOf(protocol.protocol_web).lastLoadedUrl)
        }
    }

    @Test
    fun newerVersionIsShownAndItsApkDownloaded() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The APK path is pre-filled with "old", so the final check proves the download overwrote
        // it.
        val apk = File(AppSessionUtils.DOWN_APK_DIR, "smart_compus.apk").apply { parentFile!!.mkdirs(); writeText("old") }
        val about = about()
        about.window.decorView.tap("检查新版本")
        waitUntil { ShadowDialog.getLatestDialog() is CommonDialog }
        val update = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(update).containsAll(listOf("1.1.0", "1. 我的页面可切换身份\n2. 修复已知问题")))

        update.tap("立即更新")
        val start = shadowOf(about).nextStartedService
        assertEquals(VersionUpdateService::class.java.name, start.component!!.className)
        // Flags 0 and start id 1 run the service's download as a normal first start.
        Robolectric.buildService(VersionUpdateService::class.java, start).create().startCommand(0, 1)
        // the finished download reaches the About screen, which asks for the install permission
        waitUntil { ShadowDialog.getLatestDialog() !is CommonDialog }
        // The downloaded body replaces the old text.
        assertTrue(apk.readText().startsWith("smart campus 1.1.0\n"))
    }

    @Test
    fun updateNeedsANewerVersionAndStorage() {
        val about = about()
        about.window.decorView.tap("检查新版本")
        waitUntil { ShadowDialog.getLatestDialog() is CommonDialog }
        ShadowDialog.getLatestDialog().window!!.decorView.tap("立即更新")
        // Without the storage permission, the tap shows a toast and starts no service.
        assertEquals("没有读写存储卡的权限", latestToast())
        assertNull(shadowOf(about).nextStartedService)

        // Raising the installed version code to 2 makes the same check answer with the
        // no-new-version toast instead of the dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2
        about.window.decorView.tap("检查新版本")
        waitUntil { latestToast() == "暂无新版本！" }
    }

    private fun pickAndUpload(feedback: FeedBackActivity, bytes: ByteArray) {
        // The picker is started for a result with request code 188. receiveResult answers that
        // intent with RESULT_OK (-1) and the picked file.
        ImageUtils.selectImage(feedback, 188)
        // Each picture is a temp file holding the given bytes, so every upload can be told apart
        // later by its single byte.
        val picked = LocalMedia().apply { path = File.createTempFile("shot", ".png").apply { writeBytes(bytes) }.path }
        shadowOf(feedback).receiveResult(shadowOf(feedback).nextStartedActivityForResult.intent, -1,
            PictureSelector.putIntentResult(arrayListOf(picked)))
        // Waits until the upload's progress dialog has been dismissed, so the next pick starts
        // after this upload.
        waitUntil { (ShadowDialog.getLatestDialog() as? ProgressDialog)?.isShowing == false }
    }

    @Test
    fun feedbackWithTypeTextContactAndPicturesIsSubmitted() {
        login("13800000001")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        feedback.window.decorView.tap("体验问题")
        feedback.findViewById<EditText>(R.id.feedback_et_content).setText("扫码开门有时没有反应")
        feedback.findViewById<EditText>(R.id.feedback_et_contact).setText("lmx@campus.edu")
        pickAndUpload(feedback, byteArrayOf(1))
        pickAndUpload(feedback, byteArrayOf(2))
        feedback.window.decorView.tap("提交")
        waitUntil { latestToast() == "意见已反馈" }
        assertTrue(feedback.isFinishing)

        val sent = server.feedbacks()[0].asJsonObject
        // The tapped feedback type must be sent as type 2.
        assertEquals(2, sent["type"].asInt)
        assertEquals("扫码开门有时没有反应", sent["content"].asString)
        assertEquals("lmx@campus.edu", sent["contact"].asString)
        // Attachment names are joined with "^_^". Each name is fetched under fileUrl, and its
        // single byte must give 1 then 2, matching the upload order.
        val files = sent["attach"].asString.split("^_^")
        assertEquals(listOf(1, 2), files.map { URL(AppSessionUtils.getInstance().fileUrl + it).readBytes().single().toInt() })
    }

    @Test
    fun tooShortFeedbackIsNotSent() {
        login("13800000001")
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Padded with spaces but far below the minimum length. The toast appears at once and the
        // server receives nothing.
        feedback.findViewById<EditText>(R.id.feedback_et_content).setText(" 好 ")
        feedback.window.decorView.tap("提交")
        assertEquals("反馈内容最少需要10个字以上", latestToast())
        assertEquals(0, server.feedbacks().size())
    }
}
