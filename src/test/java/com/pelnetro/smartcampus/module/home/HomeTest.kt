/*
 * Tests the home tab and the news and notice lists under Robolectric, against the test server.
 * Each test logs in through the real login screen first. It then taps banner, marquee, service and
 * news items and checks which screen each tap starts and what that screen loads. Lists are paged
 * with the refresh layout's load-more. Failures are forced by pointing
 * ServiceConfig.SERVICE_URL_PROPERTY at a local port with no listener, then setting it back to the
 * server to check the retry. Lists are measured by hand, and the main looper's clock is run so
 * refresh animations can end.
 */
package com.pelnetro.smartcampus.module.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyretor.nlframe.widget.CommonTitleBar
import com.cyretor.nlframe.widget.MarqueeView
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.WebViewActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest : CampusTestSupport() {

    /** Logs in as a student and opens the main screen on its Home tab. */
    private fun home(): MainActivity {
        // setup() takes the activity through create, start and resume, so the screen is live
        // before the fields are filled.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText("13800000001")
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        // The main screen is built from the intent the login started. waitForNextActivity blocks
        // until the login request has answered.
        val main = Robolectric.buildActivity(MainActivity::class.java, waitForNextActivity(login)).setup().get()
        // News, the service grid and the marquee each fill from their own request. All three must
        // be non-empty before tests read them.
        waitUntil { rows(main, R.id.home_rl_news) > 0 && rows(main, R.id.home_rv_app) > 0 && marquee(main).childCount > 0 }
        return main
    }

    /** Waits as [waitUntil] does, letting the clock run for the refresh layout's animations. */
    private fun settle(condition: () -> Boolean) = waitUntil {
        // Each poll moves the looper clock 100 ms before testing, so delayed callbacks such as the
        // refresh layout's finish animation can run. The condition may act as well as test. For
        // example, the autoLoadMore call below is repeated until the layout accepts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * Returns 0 while the view or its adapter is missing, so a wait can poll before the list
     * exists.
     */
    private fun rows(activity: Activity, id: Int) = activity.findViewById<RecyclerView?>(id)?.adapter?.itemCount ?: 0

    private fun marquee(activity: Activity) = activity.findViewById<MarqueeView>(R.id.home_marquee_notice)

    private fun click(activity: Activity, id: Int, position: Int) {
        val list = activity.findViewById<RecyclerView>(id)
        // Exact specs of 480x4000 make the list bind enough rows for the requested position. An
        // unbound position returns a null holder and the !! throws. Position 11 of the news list
        // is one such row that needs the tall height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        // Checks the target class first, so a wrong navigation fails on the class name rather than
        // later inside the built activity.
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. Returns null
     * when no view matches.
     */
    private fun textView(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun title(activity: Activity) = activity.findViewById<CommonTitleBar>(R.id.title).titleText

    private fun content(html: HtmlActivity) = html.findViewById<TextView>(R.id.news_tv_content).text.toString()

    @Test
    fun homeTabShowsBannerNoticesServicesAndNewsOfTheServer() {
        val main = home()
        @Suppress("UNCHECKED_CAST")
        val banner = main.findViewById<Banner<String, *>>(R.id.home_banner)
        // realCount counts the banner entries given to the adapter, here 3 from the server.
        assertEquals(3, banner.realCount)
        assertEquals(10, marquee(main).childCount)
        assertEquals("关于2026年元旦放假安排的通知", (marquee(main).currentView as TextView).text.toString())
        assertEquals(8, rows(main, R.id.home_rv_app))
        assertEquals(10, rows(main, R.id.home_rl_news))
    }

    @Test
    fun bannerNoticeServiceAndNewsTapsOpenTheirPages() {
        val main = home()
        val banner = main.findViewById<Banner<String, *>>(R.id.home_banner)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The holder of the
        // current item is clicked.
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView
        pager.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView.performClick()
        val ad = open(WebViewActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("2026 校园开放日", title(ad))
        assertEquals(server.baseUrl() + "pages/open-day.html", shadowOf(ad.findViewById<WebView>(R.id.webview_content)).lastLoadedUrl)
        // The banner page must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ad.findViewById<WebView>(R.id.webview_content).settings.mixedContentMode)

        (marquee(main).getChildAt(1) as TextView).performClick()
        val notice = open(HtmlActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("通知", title(notice))
        assertTrue(content(notice).startsWith("本学期期末考试安排在第18-19周"))

        // Service 6 opens a web page by URL.
        click(main, R.id.home_rv_app, 6)
        val page = open(WebViewActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("开放日", title(page))
        assertEquals(server.baseUrl() + "pages/open-day.html", shadowOf(page.findViewById<WebView>(R.id.webview_content)).lastLoadedUrl)

        click(main, R.id.home_rl_news, 1)
        val news = open(WebViewActivity::class.java, shadowOf(main).nextStartedActivity)
        assertEquals("新闻", title(news))
        // News details are loaded with loadDataWithBaseURL, so the loaded data is checked instead
        // of a URL.
        assertTrue(shadowOf(news.findViewById<WebView>(R.id.webview_content)).lastLoadDataWithBaseURL.data.contains("新图书馆12月14日正式启用"))

        main.findViewById<View>(R.id.home_btn_more_news).performClick()
        // The more-news button is only checked for its target. The list itself is covered by the
        // next test.
        assertEquals(NewsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun newsListPagesToItsEndAndOpensAnItem() {
        home()
        val list = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        assertEquals("校园头条", title(list))
        // The first page gives 10 rows. One load-more brings 12, and a second one only changes the
        // footer.
        settle { rows(list, R.id.list_rv) == 10 }
        // autoLoadMore returns false while the layout is busy, so it is retried until accepted.
        settle { list.refreshLayout.autoLoadMore() }
        settle { rows(list, R.id.list_rv) == 12 && list.refreshLayout.state == RefreshState.None }
        // The footer string comes from the refresh library's resources. It must be absent now, so
        // its later appearance comes from the second load-more.
        val nothing = list.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing)
        assertFalse(nothing in texts(list.refreshLayout))
        list.refreshLayout.autoLoadMore()
        settle { nothing in texts(list.refreshLayout) }
        // The last load-more must add no rows.
        assertEquals(12, rows(list, R.id.list_rv))

        // Position 11 is the last of the 12 rows.
        click(list, R.id.list_rv, 11)
        val html = open(HtmlActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("详情", title(html))
        assertEquals("我校与市博物馆签约共建实践教学基地。", content(html).trim())
    }

    @Test
    fun aFailedLoadMoreOfNewsAsksForTheSamePageAgain() {
        home()
        val list = Robolectric.buildActivity(NewsActivity::class.java).setup().get()
        settle { rows(list, R.id.list_rv) == 10 && list.refreshLayout.state == RefreshState.None }
        // Nothing listens on port 1, so the load-more request fails.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        assertTrue(list.refreshLayout.autoLoadMore())
        // The layout must return to idle after the failure before the retry starts.
        settle { list.refreshLayout.state == RefreshState.None }
        // baseUrl() ends in a slash, as the concatenations above show. It is trimmed before being
        // set back.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, server.baseUrl().trimEnd('/'))
        assertTrue(list.refreshLayout.autoLoadMore())
        // Reaching 12 shows that the retry fetched the same second page that failed.
        settle { rows(list, R.id.list_rv) == 12 }
    }

    @Test
    fun noticeListShowsAFailedLoadAndRetries() {
        home()
        // Set before the notice screen is built, so its first load fails and the retry text
        // appears.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        val list = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        assertEquals("通知", title(list))
        settle { "加载失败，点击重试" in texts(list.window.decorView) }

        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, server.baseUrl().trimEnd('/'))
        (textView(list.window.decorView, "加载失败，点击重试")!!.parent as View).performClick()
        settle { rows(list, R.id.list_rv) == 10 }
        click(list, R.id.list_rv, 0)
        val html = open(HtmlActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("通知", title(html))
        assertTrue(content(html).contains("12月31日至1月2日放假调休"))
    }
}
