/*
 * Shows one NotifyMessageResult taken from the launching intent: init sets up the title bar, then
 * initView loads its picture with Glide and renders its content as HTML into the layout that
 * initContentView names.
 */
package com.pelnetro.smartcampus.module.message

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.result.NotifyMessageResult

/**
 * Shows the alarm message handed over in KEY_DATA: its picture, rounded, and its HTML body.
 */
class MessageDetailActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        val options = RequestOptions()
        options.placeholder(R.drawable.white_shape_bg)
        val requestOptions = RequestOptions.circleCropTransform()
        options.transforms(RoundedCorners(30))
        // The screen must be started with extras holding a NotifyMessageResult under KEY_DATA; the
        // !! and the cast throw if it is missing.
        val message = intent.extras!!.getSerializable("KEY_DATA") as NotifyMessageResult
        // The URL is the session's fileUrl with pic appended as is, so pic has to be a path
        // relative to it.
        Glide.with(this)
            .load(appSession.fileUrl + message.pic)
            .apply(options)
            .into(findViewById<ImageView>(R.id.img_man))
        val content = message.content
        val text :TextView = findViewById(R.id.tv_msg_content)
        // fromHtml turns font and big tags of the content into styled spans.
        text.text = Html.fromHtml(content)
    }


    override fun initContentView(): Int {
        return R.layout.activity_message_detail
    }
}
