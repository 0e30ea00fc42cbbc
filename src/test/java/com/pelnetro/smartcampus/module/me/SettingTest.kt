/*
 * Robolectric tests of the settings flows: changing the phone, resetting the password, cancelling
 * the account and the reminder screen. verifiedAccount walks from Settings through account
 * security and the chosen row to phone verification. It then types the SMS code that the test
 * server recorded and returns the screen that comes after. Each step builds the next activity from
 * the intent the previous one started, so every screen sees the real extras. Server effects are
 * confirmed by logging in again with the new phone or password.
 */
package com.pelnetro.smartcampus.module.me

import android.app.Activity
import android.content.Intent
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.PhoneVerificationActivity
import com.pelnetro.smartcampus.module.login.VerificationCodeActivity
import com.pelnetro.smartcampus.module.me.setting.AccountSecurityActivity
import com.pelnetro.smartcampus.module.me.setting.ChangePhoneActivity
import com.pelnetro.smartcampus.module.me.setting.LogoutActivity
import com.pelnetro.smartcampus.module.me.setting.ReminderSettingActivity
import com.pelnetro.smartcampus.module.me.setting.ResetPasswordActivity
import com.pelnetro.smartcampus.module.me.setting.SettingActivity
import kotlinx.android.synthetic.main.activity_change_phone.*
import kotlinx.android.synthetic.main.activity_get_verification_code.*
import kotlinx.android.synthetic.main.activity_logout.*
import kotlinx.android.synthetic.main.activity_reset_password.*
import kotlinx.android.synthetic.main.activity_verification_code.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest : CampusTestSupport() {

    /**
     * Taps the row and builds screen from whatever intent was queued; the target class is not
     * checked here.
     */
    private fun <T : Activity> Activity.open(row: String, screen: Class<T>): T {
        window.decorView.tap(row)
        return Robolectric.buildActivity(screen, shadowOf(this).nextStartedActivity).setup().get()
    }

    /**
     * Checks the intent's target first, so a wrong navigation fails as a class-name mismatch
     * rather than as a later view lookup error.
     */
    private fun <T : Activity> open(next: Intent, screen: Class<T>): T {
        assertEquals(screen.name, next.component!!.className)
        return Robolectric.buildActivity(screen, next).setup().get()
    }

    /** Settings, account security, [row], then the current phone verified by its SMS code. */
    private fun <T : Activity> verifiedAccount(row: String, screen: Class<T>): T {
        login("13800000001")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Settings, then account security, then the row, then phone verification; each step is
        // opened from the tap before it.
        val phone = settings.open("账号与安全", AccountSecurityActivity::class.java).open(row, PhoneVerificationActivity::class.java)
        phone.verification_et_phone.setText("13800000001")
        phone.verification_btn_next.performClick()
        // The code is sent asynchronously before the code screen starts, hence the wait.
        val code = open(waitForNextActivity(phone), VerificationCodeActivity::class.java)
        // lastCode gives the latest code the test server recorded for that phone; type puts it
        // into the first EditText of the code view.
        code.verify_code_view.type(server.lastCode("13800000001"))
        return open(waitForNextActivity(code), screen)
    }

    @Test
    fun phoneIsChangedToANewNumberThroughSmsCodes() {
        val change = verifiedAccount("修改手机号", ChangePhoneActivity::class.java)
        change.change_phone_et_phone.setText("13900000009")
        // The countdown view also sends the code to the new phone.
        change.change_phone_tv_countdown.performClick()
        // lastCode is null until the server has recorded a code for this number.
        waitUntil { server.lastCode("13900000009") != null }
        change.change_phone_et_verification_code.setText(server.lastCode("13900000009"))
        change.change_phone_btn.performClick()
        waitUntil { latestToast() == "修改手机号成功" }
        assertTrue(change.isFinishing)
        // Logging in with the new number reaches the main screen, which proves the server changed
        // the phone.
        assertEquals(MainActivity::class.java.name, login("13900000009").component!!.className)
    }

    @Test
    fun newPhoneMustBeFreeAndItsCodeRight() {
        val change = verifiedAccount("修改手机号", ChangePhoneActivity::class.java)
        // Clearing toasts first makes latestToast return only this attempt's message; a null code
        // means the real one is used.
        fun submit(phone: String, code: String?): String {
            ShadowToast.reset()
            change.change_phone_et_phone.setText(phone)
            change.change_phone_tv_countdown.performClick()
            waitUntil { server.lastCode(phone) != null }
            change.change_phone_et_verification_code.setText(code ?: server.lastCode(phone))
            change.change_phone_btn.performClick()
            waitUntil { latestToast() != null }
            return latestToast()!!
        }
        // A number that already belongs to another account is rejected even with the correct code.
        assertEquals("该手机号已被使用", submit("13800000002", null))
        assertEquals("验证码错误", submit("13900000009", "1234567"))
        // The screen stays open after both rejections.
        assertTrue(!change.isFinishing)
    }

    @Test
    fun passwordIsResetThroughAnSmsCode() {
        val reset = verifiedAccount("重置密码", ResetPasswordActivity::class.java)
        reset.reset_password_et.setText("xyz98765")
        reset.reset_password_btn.performClick()
        waitUntil { latestToast() == "密码重置成功，请重新登录" }
        // The new password logs in, so the reset was stored by the server.
        assertEquals(MainActivity::class.java.name, login("13800000001", "xyz98765").component!!.className)
    }

    @Test
    fun accountCancellationAndRemindersAsTheCodeHasThem() {
        login("13800000001")
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val reminders = settings.open("提醒设置", ReminderSettingActivity::class.java)
        // The reminder screen shows only its empty-state text.
        assertTrue("暂无可设置的提醒" in texts(reminders.window.decorView))
        val cancel = settings.open("账号与安全", AccountSecurityActivity::class.java).open("注销账号", LogoutActivity::class.java)
        cancel.logout_btn.performClick()
        tapInDialog("确定")
        // Confirming cancellation finishes the screen.
        assertTrue(cancel.isFinishing)
    }
}
