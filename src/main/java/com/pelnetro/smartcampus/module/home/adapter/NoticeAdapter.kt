/*
 * Binds notice entries to the item_notice layout as title, subtitle and update time. It loads no
 * image. The time is formatted by TimeUtils from updateTime in milliseconds.
 */
package com.pelnetro.smartcampus.module.home.adapter

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.NoticeResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class NoticeAdapter constructor(context: Context?, list: List<NoticeResult>) :
    CommonAdapter<NoticeResult>(context, list) {

    override fun convert(holder: CommonViewHolder, noticeResult: NoticeResult, position: Int) {
        val tvTitle = holder.getView(R.id.school_notice_tv_title) as TextView
        val tvSubTitle = holder.getView(R.id.school_notice_tv_sub_title) as TextView
        // This id has no school_ prefix, unlike the other two views in this layout.
        val tvTime = holder.getView(R.id.notice_tv_time) as TextView

        tvTitle.text = noticeResult.title
        tvSubTitle.text = noticeResult.subtitle
        tvTime.text = TimeUtils.millis2String(noticeResult.updateTime)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_notice
    }
}
