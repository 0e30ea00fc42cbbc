/*
 * Tests password login, session reuse and SMS-code login under Robolectric, against the test
 * server. Results are read from the shared AppSessionUtils session, the latest toast and the next
 * started activity. Each test builds a fresh LoginActivity. The SMS path goes login screen, then
 * phone screen, then code screen, each built from the intent the previous one started. The code
 * typed is the one the server last issued for that phone.
 */
package com.pelnetro.smartcampus.module.login

import android.widget.EditText
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.widget.VerifyCodeView
import kotlinx.android.synthetic.main.activity_get_verification_code.*
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_verification_code.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : CampusTestSupport() {
    /**
     * The session singleton is shared with the app code, so values the screens store are read here
     * directly.
     */
    private val session = AppSessionUtils.getInstance()

    private fun passwordLogin(phone: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_et_phone.setText(phone)
        login.login_et_password.setText(password)
        // The click only starts the request. Callers wait for the next activity or a toast.
        login.login_btn.performClick()
        return login
    }

    @Test
    fun passwordLoginOpensMainWithSessionAndUserInfo() {
        val login = passwordLogin("13800000002", "abc12345")
        val next = waitForNextActivity(login)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // A successful login finishes the login screen once main is started.
        assertTrue(login.isFinishing)
        assertEquals("13800000002", session.loginInfo.phone)

        // userInfo is filled by the main screen, not the login, so main is built and the test
        // waits for the user to arrive.
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        waitUntil { session.userInfo != null }
        assertEquals("王婉清", session.userInfo.realName)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        val login = passwordLogin("13800000002", "abc99999")
        waitUntil { latestToast() != null }
        assertEquals("密码错误", latestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
        // A refused login must leave no stored login.
        assertNull(session.loginInfo)
    }

    @Test
    fun unreachableServerShowsANetworkError() {
        System.setProperty(ServiceConfig.SERVICE_URL_PROPERTY, "http://127.0.0.1:1")
        val login = passwordLogin("13800000002", "abc12345")
        waitUntil { latestToast() != null }
        assertEquals("网络连接失败，请稍后重试", latestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginButtonFollowsThePhoneAndPasswordRules() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Sets both fields and reads the button each time, so each case checks that the button
        // follows text changes.
        fun enabledWith(phone: String, password: String): Boolean {
            login.login_et_phone.setText(phone)
            login.login_et_password.setText(password)
            return login.login_btn.isEnabled
        }
        // Valid input: 11 digits starting with 1, and an 8-character letters-and-digits password.
        // The refused cases are 10 digits, a leading 2, a 5-character password and a password with
        // '!'.
        assertTrue(enabledWith("13800000002", "abc12345"))
        assertFalse(enabledWith("1380000000", "abc12345"))
        assertFalse(enabledWith("23800000002", "abc12345"))
        assertFalse(enabledWith("13800000002", "abc12"))
        assertFalse(enabledWith("13800000002", "abc12345!"))
    }

    @Test
    fun savedSessionLogsInAutomatically() {
        // The first login stores a session. A new login screen must then refill the phone and go
        // to main without a click.
        waitForNextActivity(passwordLogin("13800000001", "abc12345"))

        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("13800000001", again.login_et_phone.editTextContent)
        assertEquals(MainActivity::class.java.name, waitForNextActivity(again).component!!.className)
    }

    @Test
    fun staleSessionIsRefusedAndStaysOnLogin() {
        // A stored session with a token the server refuses must produce the expiry toast and no
        // navigation.
        session.loginInfo = LoginResult().apply {
            phone = "13800000001"
            token = "expired"
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitUntil { latestToast() != null }
        assertEquals("登录已过期，请重新登录", latestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    private fun openCodeScreen(phone: String): VerificationCodeActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.login_verification_code.performClick()
        val toPhone = shadowOf(login).nextStartedActivity
        val phoneScreen = Robolectric.buildActivity(PhoneVerificationActivity::class.java, toPhone).setup().get()
        phoneScreen.verification_et_phone.setText(phone)
        phoneScreen.verification_btn_next.performClick()
        // Waits because the code screen opens only after the code request has answered.
        val toCode = waitForNextActivity(phoneScreen)
        return Robolectric.buildActivity(VerificationCodeActivity::class.java, toCode).setup().get()
    }

    /**
     * The whole code is written into the view's first EditText child.
     */
    private fun VerifyCodeView.type(code: String) {
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().first().setText(code)
    }

    @Test
    fun smsLoginWithTheIssuedCodeOpensMain() {
        val codeScreen = openCodeScreen("13800000003")
        // The display keeps the first 3 and last 4 digits and masks the middle 4.
        assertEquals("138****0003", codeScreen.verify_code_phone.text.toString())

        codeScreen.verify_code_view.type(server.lastCode("13800000003"))
        assertEquals(MainActivity::class.java.name, waitForNextActivity(codeScreen).component!!.className)
        assertEquals("13800000003", session.loginInfo.phone)
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val codeScreen = openCodeScreen("13800000003")
        // Chooses a code that always differs from the issued one: 111111 when the server sent
        // 000000, otherwise 000000.
        val wrong = if (server.lastCode("13800000003") == "000000") "111111" else "000000"
        codeScreen.verify_code_view.type(wrong)
        waitUntil { latestToast() != null }
        assertEquals("验证码错误", latestToast())
        assertNull(shadowOf(codeScreen).nextStartedActivity)
        assertNull(session.loginInfo)
    }

    @Test
    fun unknownPhoneGetsACodeButNoLogin() {
        // The unknown phone still gets a code, but the login with that code must be refused with a
        // toast.
        val codeScreen = openCodeScreen("13900000000")
        codeScreen.verify_code_view.type(server.lastCode("13900000000"))
        waitUntil { latestToast() != null }
        assertEquals("该账号不存在", latestToast())
        assertNull(shadowOf(codeScreen).nextStartedActivity)
    }
}
