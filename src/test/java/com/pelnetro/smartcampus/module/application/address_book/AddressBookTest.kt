/*
 * Drives the address book screens under Robolectric after the login in @Before: department and
 * class lists, the member lists they open, and the search screen with its result, empty and failed
 * states. Each check waits until a RecyclerView's adapter count and child count both reach the
 * expected number. It then reads every row as its texts joined by spaces, taps a row and checks
 * the intent that tap fired. Screens are chained through next, which reads the intent the previous
 * screen started, checks its target class and builds that activity from it. The failure case
 * points the service URL at a closed local port.
 */
package com.pelnetro.smartcampus.module.application.address_book

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cyretor.nlframe.widget.NoScrollViewPager
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressBookTest : CampusTestSupport() {

    /**
     * Runs before every test, so each address book screen is built with a session in place; it
     * returns once the login screen has started its follow-up activity.
     */
    @Before
    fun login() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText("13800000002")
        login.login_et_password.setText("abc12345")
        login.login_btn.performClick()
        waitForNextActivity(login)
    }

    private fun rows(list: RecyclerView, count: Int): List<String> {
        // Both counts are awaited because the adapter can hold the rows before they are laid out.
        // findViewHolderForAdapterPosition below only finds laid-out rows, so the !! would fail on
        // a row not yet on screen.
        waitUntil { (list.adapter?.itemCount ?: 0) == count && list.childCount == count }
        // Each row becomes one string of its texts joined by a space, so a name row with a number
        // reads as "name number".
        return (0 until count).map { texts(list.findViewHolderForAdapterPosition(it)!!.itemView).joinToString(" ") }
    }

    private fun tap(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The number that the dialler was opened with. */
    private fun dialled(): String {
        // Takes the next activity the application started from Robolectric's record; the
        // ACTION_DIAL check makes sure a row tap opened the dialler and not another screen. The
        // number is the data URI's part after the scheme, so a URI tel:123 gives 123.
        val dial = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        return dial.data!!.schemeSpecificPart
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        // The target class is checked before building, so a tap that opens the wrong screen fails
        // here. The new activity receives the very intent that was started, extras included.
        val intent = waitForNextActivity(from)
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun staffDepartmentOpensItsMembersAndDialsOne() {
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        val depts = rows(book.findViewById(R.id.address_book_rv), 3)
        // Each department row shows its name with its member count in brackets, in this order.
        assertEquals(listOf("信息工程学院(2)", "教务处(1)", "后勤服务中心(1)"), depts)

        tap(book.findViewById(R.id.address_book_rv), 0)
        // The first department opens the member screen, whose texts must include that department's
        // name.
        val members = next(book, AddressBook2Activity::class.java)
        assertTrue("信息工程学院" in texts(members.window.decorView))
        val list = members.findViewById<RecyclerView>(R.id.address_book2_rv)
        assertEquals(listOf("王婉清 13800000002", "刘海涛 13800000012"), rows(list, 2))
        // Tapping the second row must dial that row's own number, not the first row's.
        tap(list, 1)
        assertEquals("13800000012", dialled())
    }

    @Test
    fun studentTabOpensAClassAndItsStudents() {
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        val pager = book.findViewById<NoScrollViewPager>(R.id.address_book_vp)
        // Selecting page 1 shows the student tab. instantiateItem returns that page's fragment,
        // whose content view holds the class list.
        pager.currentItem = 1
        val classes = (pager.adapter!!.instantiateItem(pager, 1) as AddressBookFragment).contentView!!
            .findViewById<RecyclerView>(R.id.address_book_rv)
        assertEquals(listOf("软件工程2021级2班(3)", "会计学2022级1班(1)"), rows(classes, 2))

        tap(classes, 0)
        val students = next(book, AddressBook2Activity::class.java)
        val list = students.findViewById<RecyclerView>(R.id.address_book2_rv)
        assertEquals(listOf("李明轩 13800000001", "王子豪 13800000021", "陈思雨 13800000022"), rows(list, 3))
    }

    private fun search(screen: AddressBookSearchActivity, keyword: String) {
        val input = screen.findViewById<EditText>(R.id.address_book_et_search)
        input.setText(keyword)
        // The search starts from the keyboard's search action after the text is set, as when the
        // search key is pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchFindsStaffAndStudentsByNameAndDials() {
        val book = Robolectric.buildActivity(AddressBookActivity::class.java).setup().get()
        // The title bar's right button opens the search screen; next checks that it is the one
        // started.
        book.initTitleBar().btnRight.performClick()
        val screen = next(book, AddressBookSearchActivity::class.java)

        // the status layouts stand in for the list while a search runs
        val list = screen.findViewById<RecyclerView>(R.id.address_book_rv_search)
        // One character matches names among both staff and students, so rows from both groups
        // appear in one list.
        search(screen, "王")
        assertEquals(listOf("王婉清 13800000002", "王子豪 13800000021"), rows(list, 2))
        tap(list, 1)
        assertEquals("13800000021", dialled())

        // A second search on the same screen must replace the earlier two rows with a single row.
        search(screen, "周")
        assertEquals(listOf("周雨桐 13800000005"), rows(list, 1))
    }

    @Test
    fun searchShowsNoMatchesAndAFailedCall() {
        val screen = Robolectric.buildActivity(AddressBookSearchActivity::class.java).setup().get()
        search(screen, "欧阳")
        // A keyword with no matches shows the empty-state text instead of rows.
        waitUntil { "暂无数据" in texts(screen.window.decorView) }

        // Port 1 on localhost refuses the connection, so the next search fails and shows the retry
        // layout and an error toast.
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        search(screen, "王")
        waitUntil { "加载失败，点击重试" in texts(screen.window.decorView) }
        assertEquals("网络连接失败，请稍后重试", latestToast())
    }
}
