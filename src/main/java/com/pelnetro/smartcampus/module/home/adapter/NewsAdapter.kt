/*
 * Binds news entries to the item_school_news layout: title, subtitle, update time and cover image.
 * updateTime is treated as milliseconds and turned into text by TimeUtils' default pattern. The
 * cover URL is built for each bind from the current session file URL plus coverPic, so a new file
 * URL applies to rows bound after the change.
 */
package com.pelnetro.smartcampus.module.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.NewsResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

class NewsAdapter constructor(context: Context?, list: List<NewsResult>) :
    CommonAdapter<NewsResult>(context, list) {

    override fun convert(holder: CommonViewHolder, newsResult: NewsResult, position: Int) {
        val tvTitle = holder.getView(R.id.school_news_tv_title) as TextView
        val tvSubTitle = holder.getView(R.id.school_news_tv_sub_title) as TextView
        val tvTime = holder.getView(R.id.school_news_tv_time) as TextView
        val ivImage = holder.getView(R.id.school_news_iv_image) as ImageView

        tvTitle.text = newsResult.title
        tvSubTitle.text = newsResult.subtitle
        // millis2String with no pattern argument uses TimeUtils' default format.
        tvTime.text = TimeUtils.millis2String(newsResult.updateTime)

        // fileUrl is looked up again on every bind, whereas BannerImageAdapter and HomeAppAdapter
        // read it once and keep it.
        ImageUtils.showImage(mContext, ivImage, AppSessionUtils.getInstance().fileUrl + newsResult.coverPic)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_school_news
    }
}
