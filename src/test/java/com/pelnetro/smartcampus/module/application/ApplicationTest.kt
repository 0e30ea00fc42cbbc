/*
 * Tests the application tab, the link router, the assistant screen and the float button. Screens
 * are opened through ScreenTestSupport.open, so they are destroyed after each test. loggedInMain
 * logs in with the seed password and builds the main screen from the intent that login started.
 * The After hook puts the float window back in its starting state after the assistant has changed
 * it.
 */
package com.pelnetro.smartcampus.module.application

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.UtilsTransActivity
import com.cyretor.nlframe.Constants
import com.pelnetro.smartcampus.MyApplication
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.AiuiActivity
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.application.leave.LeaveManageActivity
import com.pelnetro.smartcampus.module.application.water.WaterManageActivity
import com.pelnetro.smartcampus.module.home.NewsActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.CommonUtils
import com.pelnetro.smartcampus.widget.FloatWindow
import org.junit.After
import kotlinx.android.synthetic.main.activity_aiui.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class ApplicationTest : ScreenTestSupport() {

    private fun loggedInMain(): MainActivity {
        val login = open(LoginActivity::class.java)
        login.login_et_phone.setText("13800000002")
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        // Building the main screen from the intent that login started keeps any extras login put
        // on it.
        return open(MainActivity::class.java, waitForNextActivity(login))
    }

    /** The assistant screen hides the float button while it is shown: leave it as the app has it. */
    @After
    fun restoreFloatButton() {
        FloatWindow.getInstance().dismissWindow()
        FloatWindow.FLOAT_WINDOW_ISSHOW = true
    }

    /** The view below [view] that shows exactly [text]. */
    private fun find(view: View, text: String): View? = view.find { texts(it) == listOf(text) }

    /**
     * Takes the next recorded start off the queue, and returns null when the screen started
     * nothing.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    @Test
    fun applicationsTabListsTheServicesByCatalogAndATapOpensTheService() {
        val main = loggedInMain()
        main.main_rb_application.performClick()
        // The tab's page is created lazily, so the list can be missing until the looper runs.
        // settle() on each poll lets it attach and receive its adapter.
        waitUntil { settle(); main.findViewById<RecyclerView?>(R.id.application_rv_list)?.adapter != null }
        val list = main.findViewById<RecyclerView>(R.id.application_rv_list)
        // the catalog without services is left out
        assertEquals(3, list.adapter!!.itemCount)
        // Without a measure and layout the RecyclerView creates no children, so getChildAt(0)
        // would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        assertEquals("校园服务", texts(list.getChildAt(0)).first())

        // the cell's row is the adapter's item view: walk up from the name to the clickable cell
        var cell = find(list, "请假管理")!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        val next = started(main)
        assertEquals(LeaveManageActivity::class.java.name, next.component!!.className)
        // A default of -1 tells a missing AUDIT extra apart from the value 0 the cell sends.
        assertEquals(0, next.getIntExtra(Constants.AUDIT, -1))
    }

    @Test
    fun routerOpensEveryKnownLinkAndRefusesTheRest() {
        // The activity is only created, not set up, because it serves here just as a Context for
        // linkJump.
        val context = Robolectric.buildActivity(MainActivity::class.java).get()
        val app = shadowOf(ApplicationProvider.getApplicationContext<MyApplication>())
        fun opened(url: String?): String? {
            CommonUtils.linkJump(context, url)
            // Reads the next start recorded on the application's shadow, giving null when the link
            // opened nothing.
            return app.nextStartedActivity?.component?.className
        }
        assertEquals(NewsActivity::class.java.name, opened("zhxy://news"))
        assertEquals(WaterManageActivity::class.java.name, opened("zhxy://lifepay"))
        // These two links start no screen.
        assertNull(opened("zhxy://smart-card"))
        assertNull(opened("zhxy://leave-manager?audit=0"))

        // A web link returns an empty string and shows the not-open toast. A null link returns
        // that message itself instead.
        assertEquals("", CommonUtils.linkJump(context, "https://example.org/page"))
        assertEquals("功能暂未开放", latestToast())
        assertEquals("功能暂未开放", CommonUtils.linkJump(context, null))
    }

    private fun assistant(): AiuiActivity = open(AiuiActivity::class.java)

    @Test
    fun assistantAnswersTypedTextAndOpensTheServiceItNames() {
        loggedInMain()
        val aiui = assistant()
        // Tapping the keyboard icon switches the screen to text input before anything is typed.
        aiui.iv_aiui_keyboard.performClick()
        aiui.et_input_bar.setText("我想请假管理")
        // The send action submits the typed question, just as the IME's send key would.
        aiui.et_input_bar.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        // The answer arrives from a call on another thread, so the test waits for the result text.
        waitUntil { aiui.tv_aiui_result.text.isNotEmpty() }
        assertEquals("好的，正在为您打开请假管理", aiui.tv_aiui_result.text.toString())
        assertEquals("我想请假管理", aiui.tv_aiui_problem.text.toString())
        assertEquals(View.VISIBLE, aiui.rl_aiui_result.visibility)
        assertEquals(LeaveManageActivity::class.java.name, started(aiui).component!!.className)
    }

    @Test
    fun voiceAfterAnEarlierMicrophoneDenialAsksAgain() {
        val aiui = assistant()
        // A rationale flag of true stands for an earlier denial. The app then shows its
        // explanation toast and starts the utility library's permission activity.
        shadowOf(aiui.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        aiui.iv_aiui_voice.performClick()
        assertEquals("语音输入需要使用麦克风，请允许访问麦克风", latestToast())
        assertEquals(UtilsTransActivity::class.java.name, started(aiui).component!!.className)
    }

    @Test
    fun assistantHintRowsAndUnknownQuestions() {
        loggedInMain()
        val aiui = assistant()
        // Layout is needed so the hint rows exist. The third row leads to the water service.
        aiui.rl_hint_list.measure(0, 0)
        aiui.rl_hint_list.layout(0, 0, 1080, 1000)
        aiui.rl_hint_list.getChildAt(2).performClick()
        waitUntil { aiui.tv_aiui_result.text.isNotEmpty() }
        assertEquals(WaterManageActivity::class.java.name, started(aiui).component!!.className)

        aiui.iv_aiui_keyboard.performClick()
        aiui.et_input_bar.setText("今天天气怎么样")
        aiui.et_input_bar.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        // The wait is on the question text, because the result text is still filled from the
        // earlier answer.
        waitUntil { aiui.tv_aiui_problem.text.toString() == "今天天气怎么样" }
        assertEquals("抱歉，我还不会“今天天气怎么样”", aiui.tv_aiui_result.text.toString())
        // An unknown question opens nothing.
        assertNull(started(aiui))

        aiui.iv_aiui_keyboard.performClick()
        aiui.et_input_bar.setText("")
        aiui.et_input_bar.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
        // No wait is needed here: an empty send shows its toast straight away, with no call made.
        assertEquals("发送内容不能为空", latestToast())
    }

    @Test
    fun floatButtonOpensTheAssistant() {
        // Overlay permission is granted so that opening any screen adds the float button.
        ShadowSettings.setCanDrawOverlays(true)
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        open(LoginActivity::class.java)
        windows.views.single { "语音" in texts(it) }.performClick()
        // The start is recorded on the application's shadow rather than on the login screen's.
        assertEquals(AiuiActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
