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

/**
 * Shows one message with a rounded image and a highlighted HTML body.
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
        // Corners are rounded with a 30-pixel radius, and the placeholder stays visible until a
        // load completes.
        options.transforms(RoundedCorners(30))
        Glide.with(this)
            .load("")
            .apply(options)
            .into(findViewById<ImageView>(R.id.img_man))
        val content = "<font color=\"#000000\"><big>\u3010阿达达达\u3011</big></font>未在规定时间"+
                "内进行考勤打卡，" + "属于<font color=\"#ff802c\"><big>\u3010晚归\u3011</big></font>，" +
                "请班主任注意。"
        val text :TextView = findViewById(R.id.tv_msg_content)
        // fromHtml turns the font and big tags into styled spans for the name and status.
        text.text = Html.fromHtml(content)
    }


    override fun initContentView(): Int {
        return R.layout.activity_message_detail
    }
}
