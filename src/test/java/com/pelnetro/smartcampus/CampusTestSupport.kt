package com.pelnetro.smartcampus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import backend.CampusServer
import com.pelnetro.smartcampus.http.ServiceConfig
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/**
 * Starts the back-end stand-in for each test and points the app at it.
 */
abstract class CampusTestSupport {
    lateinit var server: CampusServer

    @Before
    fun startServer() {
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
