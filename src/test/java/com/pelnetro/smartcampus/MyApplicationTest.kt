/*
 * Checks two app-wide behaviours on a login screen built under Robolectric: that exit() on the
 * application instance finishes open screens, and that the overlay float button follows the
 * lifecycle of the started screens.
 */
package com.pelnetro.smartcampus

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.pelnetro.smartcampus.module.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest : CampusTestSupport() {

    @Test
    fun exitThroughTheInstanceFinishesTheOpenScreens() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        MyApplication.instance.exit()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun floatButtonShowsWhileAScreenIsStartedAndGoesWithTheLastScreen() {
        // Grants the overlay permission so the app is allowed to add its float window.
        ShadowSettings.setCanDrawOverlays(true)
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        // The float button is the window-manager view whose texts include "语音". single() also
        // asserts that exactly one such view exists.
        fun floatButtons() = windows.views.filter { "语音" in texts(it) }

        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals(View.VISIBLE, floatButtons().single().visibility)

        // When the only screen is stopped, the button is hidden but its window stays added.
        screen.pause().stop()
        assertEquals(View.GONE, floatButtons().single().visibility)

        // Destroying the last screen removes the window altogether.
        screen.destroy()
        assertTrue(floatButtons().isEmpty())
    }
}
