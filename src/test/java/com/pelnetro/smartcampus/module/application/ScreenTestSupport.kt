package com.pelnetro.smartcampus.module.application

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.base.LazyFragment
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Screens of the application tab opened as the app opens them, with the popups they show. */
abstract class ScreenTestSupport : CampusTestSupport() {
    private val started = mutableListOf<ActivityController<out Activity>>()

    /** Destroys the screens, so their fragments leave the EventBus before the next test. */
    @After
    fun destroyScreens() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent).also { started += it }.setup().get()

    /** Logs in through the login screen and lets the main screen load the user's info. */
    fun loginAs(phone: String) {
        val login = open(LoginActivity::class.java)
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        open(MainActivity::class.java, waitForNextActivity(login))
        waitUntil { AppSessionUtils.getInstance().userInfo != null }
    }

    /** Taps the view and opens the activity it starts. */
    fun <T : Activity> tapOpens(from: Activity, view: View, cls: Class<T>): T {
        view.performClick()
        val next = waitForNextActivity(from)
        assertEquals(cls.name, next.component!!.className)
        return open(cls, next)
    }

    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun toast(text: String) = waitUntil { settle(); latestToast() == text }

    fun shownDialog(containing: String): Dialog {
        var found: Dialog? = null
        waitUntil {
            settle()
            found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && containing in texts(it.window!!.decorView) }
            found != null
        }
        return found!!
    }

    /** Taps the text in the popup that shows it. */
    fun tapInDialog(text: String) {
        shownDialog(text).window!!.decorView.find { it is TextView && it.text.toString() == text }!!.performClick()
    }

    /** Selects the tab and returns its page. */
    fun tab(screen: Activity, index: Int, tabs: Int, pager: Int): LazyFragment {
        screen.findViewById<TabLayout>(tabs).getTabAt(index)!!.select()
        settle()
        return (screen.findViewById<ViewPager>(pager).adapter as BaseFragmentAdapter).getItem(index) as LazyFragment
    }

    /** The rows the list in [root] shows once it holds [count] of them (0: the empty view shows). */
    fun rows(root: () -> View, list: Int, count: Int): List<View> {
        var rv: RecyclerView? = null
        waitUntil {
            settle()
            rv = root().findViewById(list)
            if (count == 0) "暂无数据" in texts(root()) else rv?.isAttachedToWindow == true && rv?.adapter?.itemCount == count
        }
        if (count == 0) return emptyList()
        rv!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv!!.layout(0, 0, 1080, 8000)
        return (0 until rv!!.childCount).map { rv!!.getChildAt(it) }
    }

    fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /** Finds a view in the tree that matches. */
    fun View.find(match: (View) -> Boolean): View? = if (match(this)) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(match) } }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Dialog.commit(reason: String) {
        findViewById<EditText>(R.id.mm_tv_option).setText(reason)
        findViewById<View>(R.id.mm_btn_commit).performClick()
    }
}
