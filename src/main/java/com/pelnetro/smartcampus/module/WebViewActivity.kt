package com.pelnetro.smartcampus.module

import android.os.Bundle
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_webview.*

/**
 * 网页：标题为 KEY_ID，显示 KEY_URL 的网页（zhxy: 应用链接交给路由打开），没有网址时显示 KEY_DATA 的 HTML 内容
 */
class WebViewActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_webview

    override fun init(savedInstanceState: Bundle?) {
        val extras = intent.extras!!
        initTitleBar().titleText = extras.getString("KEY_ID")
        val url = extras.getString("KEY_URL")
        if (url != null && url.contains("zhxy:")) {
            // an app link opens its screen through the router, not as a page
            CommonUtils.linkJump(this, url)
            finish()
        } else if (url != null) {
            CommonUtils.webViewLoadUrl(webview_content, url)
        } else {
            webview_content.loadDataWithBaseURL(null, extras.getString("KEY_DATA") ?: "", "text/html", "utf-8", null)
        }
    }
}
