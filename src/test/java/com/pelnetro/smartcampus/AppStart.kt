/*
 * Drives the app the way a launcher would. Each intent the last activity started is built into the
 * next activity, and the loop stops at the first activity that starts nothing within its time
 * window. That last screen's visible texts are printed and its decor view is drawn to a PNG before
 * the server stops.
 */
package com.pelnetro.smartcampus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import backend.CampusServer
import com.pelnetro.smartcampus.http.ServiceConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the back-end stand-in and the app under Robolectric, its host here, from the
 * manifest's launcher activity with MyApplication; follows each activity the app starts, as the system would, and
 * prints the texts the screen shows, with a picture of it in target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The port comes from the system property "port" and defaults to 8080.
        val server = CampusServer.start(Integer.getInteger("port", 8080))
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, server.baseUrl().trimEnd('/'))
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Each screen gets a 3000 ms window, polled every 50 ms, which is about 60 polls
            // before the loop decides it starts nothing.
            val end = System.currentTimeMillis() + 3000
            do {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                // Takes the next recorded start off the shadow's queue. It is null while the
                // screen has started nothing yet.
                intent = shadowOf(activity).nextStartedActivity
            } while (intent == null && System.currentTimeMillis() < end)
        }
        val root = activity!!.window.decorView
        println("== ${activity.javaClass.simpleName}")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== picture: target/screen.png")
        server.stop()
    }

    private fun printTexts(view: View) {
        // Views that are hidden, or that sit under a hidden parent, are skipped along with their
        // whole subtree.
        if (!view.isShown) return
        // EditText must be checked before TextView because it is a TextView. An empty field prints
        // its hint in brackets, or "[]" when it has no hint.
        when (view) {
            is EditText -> println("[${view.text.ifEmpty { view.hint ?: "" }}]")
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
            is ViewGroup -> (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
        }
    }
}
