/*
 * Logs in with a seeded phone and password, then initialises FileUploadHelper so the session
 * learns the file server's base address. It uploads a four-byte temp file and reads those bytes
 * back from that base address joined with the path the upload returned.
 */
package com.pelnetro.smartcampus.http

import androidx.test.core.app.ApplicationProvider
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class FileUploadHelperTest : CampusTestSupport() {

    @Test
    fun uploadedFileIsServedUnderTheFileServersAddress() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText("13800000001")
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        // A started screen shows that the login call has answered.
        waitForNextActivity(login)

        val session = AppSessionUtils.getInstance()
        FileUploadHelper().init(ApplicationProvider.getApplicationContext())
        // init fills fileUrl on another thread, so the test waits until it is no longer empty
        // before uploading.
        waitUntil { session.fileUrl != "" }

        val bytes = byteArrayOf(1, 2, 3, 4)
        val file = File.createTempFile("photo", ".png").apply { writeBytes(bytes) }
        var path: String? = null
        // The observer is tied to the login screen, and only a successful result records the path.
        FileUploadHelper().uploadFile(1, file.path, object : ProgressObserver<String>(login) {
            override fun onHandleSuccess(data: String) {
                path = data
            }
        })
        waitUntil { path != null }
        // The bytes fetched from the file server must match the written 1, 2, 3, 4 exactly.
        assertArrayEquals(bytes, URL(session.fileUrl + path).readBytes())
    }
}
