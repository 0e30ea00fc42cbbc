package com.pelnetro.smartcampus.module.me

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelnetro.smartcampus.CampusTestSupport
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.module.MainActivity
import com.pelnetro.smartcampus.module.login.LoginActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.widget.VerifyCodeView
import kotlinx.android.synthetic.main.activity_login.*
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Logs in on the password screen; returns the intent that opens the main screen. */
fun CampusTestSupport.login(phone: String, password: String = "abc12345"): Intent {
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.login_et_phone.setText(phone)
    login.login_et_password.setText(password)
    login.login_btn.performClick()
    val main = waitForNextActivity(login)
    waitUntil { AppSessionUtils.getInstance().fileUrl != "" }
    return main
}

/** Logs in and opens the Me tab of the main screen, once the user's name shows. */
fun CampusTestSupport.openMeTab(phone: String): MainActivity {
    val main = Robolectric.buildActivity(MainActivity::class.java, login(phone)).setup().get()
    main.findViewById<View>(R.id.main_rb_me).performClick()
    waitUntil { main.findViewById<TextView>(R.id.me_tv_user_name)?.text?.isNotEmpty() == true }
    return main
}

/** The first view in this tree that shows [text], or null. */
fun View.find(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
    else -> null
}

/** Taps the view that shows [text] (or its clickable row). */
fun View.tap(text: String) {
    var view: View = find(text) ?: error("no \"$text\" in ${this.javaClass.simpleName}")
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/** Taps [text] in the last dialog shown. */
fun tapInDialog(text: String) = ShadowDialog.getLatestDialog().window!!.decorView.tap(text)

/** Types [code] into the code screen's boxes. */
fun VerifyCodeView.type(code: String) {
    (0 until childCount).map { getChildAt(it) }.filterIsInstance<EditText>().first().setText(code)
}
