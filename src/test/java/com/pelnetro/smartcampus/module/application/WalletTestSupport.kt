package com.pelnetro.smartcampus.module.application

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.activity_login.*
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** Login, month picking and screen reading for the wallet and the water and electricity screens. */
abstract class WalletTestSupport : CampusTestSupport() {

    /** Like waitUntil, and lets the screens' timers (refresh, layout) run. */
    fun await(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /** Logs in with the password and opens the main screen, which loads the user's info. */
    fun login(phone: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        Robolectric.buildActivity(MainActivity::class.java, waitForNextActivity(login)).setup()
        await { AppSessionUtils.getInstance().userInfo != null }
    }

    /** Starts the activity that [from] started last, which must be a [type]. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = waitForNextActivity(from)
        check(intent.component!!.className == type.name) { intent.component!!.className }
        return Robolectric.buildActivity(type, intent).setup()
    }

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Taps [monthRow], turns the picker's wheels to [month] (yyyy-MM) and confirms. */
    fun pickMonth(monthRow: View, month: String) {
        monthRow.performClick()
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val pickers = views(root).filterIsInstance<NumberPicker>()
        month.split("-").forEachIndexed { i, value ->
            ReflectionHelpers.callInstanceMethod<Any>(pickers[i], "setValueInternal",
                ClassParameter.from(Int::class.java, pickers[i].displayedValues.indexOf(value)),
                ClassParameter.from(Boolean::class.java, true))
        }
        views(root).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
    }

    /** Asks [list] for its next page until it takes the call: a list still closing its refresh refuses it, and one that takes it leaves None at once. */
    fun loadMore(list: SmartRefreshLayout) = await { list.autoLoadMore() }

    /** A load-more of [list] whose call fails on the network, until the list has ended it. */
    fun failedLoadMore(list: SmartRefreshLayout) {
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        loadMore(list)
        await { list.state == RefreshState.None }
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:${server.port()}")
    }

    /** Whether a shown text of [activity] holds [text]: a status view hides the list it stands in for. */
    fun shows(activity: Activity, text: String) = views(activity.window.decorView).any { it is TextView && it.isShown && text in it.text }
}
