/*
 * Shows a web page inside the app, with the address from the url extra, and puts the page's own
 * title into the title bar when WebView reports it. A missing extra loads an empty string.
 */
package com.pelnetro.smartcampus.module

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * 协议页面：显示 "url" 指向的网页（用户协议、隐私政策），标题取网页的标题
 */
class ProtocolActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_protocol

    override fun init(savedInstanceState: Bundle?) {
        val titleBar = initTitleBar()
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        protocol_web.webViewClient = WebViewClient()
        protocol_web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                titleBar.titleText = title
            }
        }
        protocol_web.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onDestroy() {
        protocol_web.destroy()
        super.onDestroy()
    }
}
