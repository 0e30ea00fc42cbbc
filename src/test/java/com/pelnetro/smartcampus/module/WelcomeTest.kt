/*
 * Exercises the welcome guide pager. Tapping the image of a page that is not the last starts
 * nothing. The last of the four pages opens login and finishes the welcome screen, and a second
 * welcome screen built afterwards goes straight to login without showing the guide.
 */
package com.pelnetro.smartcampus.module

import android.view.View
import android.widget.ImageView
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.zhengsr.viewpagerlib.view.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WelcomeTest : CampusTestSupport() {

    /**
     * instantiateItem builds the page view for that position directly, so no swipe or layout is
     * needed before tapping its image.
     */
    private fun tapPage(welcome: WelcomeActivity, position: Int) {
        val pager = welcome.findViewById<BannerViewPager>(R.id.welcome_viewpager)
        val page = pager.adapter!!.instantiateItem(pager, position) as View
        page.findViewById<ImageView>(R.id.image).performClick()
    }

    @Test
    fun lastGuidePageOpensLoginAndLaterStartsSkipTheGuide() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Four pages means positions 0 to 3, so position 3 is the last.
        assertEquals(4, welcome.findViewById<BannerViewPager>(R.id.welcome_viewpager).adapter!!.count)
        tapPage(welcome, 2)
        // A null here means that tapping position 2 started nothing.
        assertNull(shadowOf(welcome).nextStartedActivity)

        tapPage(welcome, 3)
        assertEquals(LoginActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
        assertTrue(welcome.isFinishing)

        // A second launch in the same test finds the guide already seen and forwards at once.
        val again = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }
}
