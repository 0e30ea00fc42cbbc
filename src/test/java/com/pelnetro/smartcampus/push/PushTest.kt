/*
 * These Robolectric tests feed a sample push message into the push SDK's pieces and check what the
 * user would see. The first builds UmengNotificationService, hands it the message and expects
 * exactly one notification carrying the body's title and text. The second passes the same message,
 * marked custom, to the handler registered on the PushAgent singleton and waits for a toast
 * showing the body's custom text. The third launches WelcomeActivity, runs its main-thread work
 * for about a second, and expects no toast.
 */
package com.pelnetro.smartcampus.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.MyApplication
import com.pelnetro.smartcampus.module.WelcomeActivity
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import org.android.agoo.common.AgooConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : CampusTestSupport() {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * The body holds title and text for the notification and custom for the toast; only
     * display_type changes between tests, and msg_id is fixed at m1.
     */
    private fun message(displayType: String) = JSONObject(
        """{"msg_id":"m1","display_type":"$displayType",
           "body":{"title":"停水通知","text":"明日8点至12点停水","custom":"今晚图书馆闭馆"}}"""
    )

    @Test
    fun pushedMessageShowsAsNotification() {
        val service = Robolectric.buildService(UmengNotificationService::class.java).create().get()
        // The message reaches the service as JSON text in the AgooConstants.MESSAGE_BODY extra.
        service.onMessage(app, Intent().putExtra(AgooConstants.MESSAGE_BODY, message("notification").toString()))

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() fails unless exactly one notification was posted, so a duplicate post also
        // fails the test.
        val notification = shadowOf(manager.allNotifications.single())
        assertEquals("停水通知", notification.contentTitle)
        assertEquals("明日8点至12点停水", notification.contentText)
    }

    /** The handler is the one initPush set at start: the SDK's default shows no toast. */
    @Test
    fun customMessageShowsAsToast() {
        val handler = PushAgent.getInstance(app).messageHandler as UmengMessageHandler
        handler.dealWithCustomMessage(app, UMessage(message("custom")))
        // The toast is awaited rather than read once, so it need not be shown before
        // dealWithCustomMessage returns.
        waitUntil { latestToast() == "今晚图书馆闭馆" }
    }

    /** The push SDK and its common library are versions that work together: the start shows no warning. */
    @Test
    fun startShowsNoSdkWarning() {
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // Ten rounds of idling the main looper with a 100 ms pause give work started at launch,
        // including work posted back from other threads, about one second to show a toast before
        // the check.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        assertNull(latestToast())
    }
}
