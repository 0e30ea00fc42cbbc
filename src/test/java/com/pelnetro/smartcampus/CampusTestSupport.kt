package com.pelnetro.smartcampus

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.CampusServer
import com.blankj.utilcode.util.Utils
import com.pelnetro.smartcampus.http.ServiceConfig
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the back-end stand-in for each test and points the app at it.
 */
abstract class CampusTestSupport {
    lateinit var server: CampusServer

    @Before
    fun startServer() {
        // the utility library keeps the first test's Application; give it this test's one
        Utils.init(ApplicationProvider.getApplicationContext<Application>())
        server = CampusServer.start(0)
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [condition] holds: the app's calls answer on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The text of the last toast shown: the app's toasts carry it in their own view. */
    fun latestToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: texts(toast.view!!).firstOrNull()
    }

    /** The texts of the TextViews in [view]. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for [activity] to start another activity and returns that intent. */
    fun waitForNextActivity(activity: Activity): Intent {
        var next: Intent? = null
        waitUntil {
            next = shadowOf(activity).nextStartedActivity
            next != null
        }
        return next!!
    }
}
