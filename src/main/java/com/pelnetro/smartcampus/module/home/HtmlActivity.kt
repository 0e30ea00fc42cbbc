/*
 * Renders HTML from the KEY_DATA extra into a TextView, with the title picked by the integer
 * KEY_ID.
 */
package com.pelnetro.smartcampus.module.home

import android.os.Bundle
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.utils.HtmlFromUtils

class HtmlActivity : BaseActivity() {
    override fun initContentView(): Int {
        return R.layout.activity_html
    }

    override fun init(savedInstanceState: Bundle?) {
        val bar = initTitleBar()
        // A caller must supply extras; a missing KEY_ID reads as 0, which leaves the default
        // title.
        val key = intent.extras!!.getInt("KEY_ID")
        val html = intent.extras!!.getString("KEY_DATA")

        if (key == 1) {
            bar.setTitleText("通知")
        }
        // Neither home screen caller shown sends 2; both checks are separate ifs, so any other
        // value keeps the title bar's own title.
        if (key == 2) {
            bar.setTitleText("积分等级说明")
        }
        HtmlFromUtils().setTextFromHtml(this, findViewById<TextView>(R.id.news_tv_content), html)
    }
}
