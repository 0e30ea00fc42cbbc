/*
 * Binds one finished leave record per list row: convert fills the row's text fields from the
 * record and picks a result image from its status code. The records come from the list passed to
 * the constructor, which LeaveRecordFinishedFragment fills page by page.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

/**
 * 已销假
 */
class LeaveRecordFinishedAdapter(context: Context?, list: List<LeaveRecordBean>) :
    CommonAdapter<LeaveRecordBean>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_leave_record_finished
    }

    override fun convert(holder: CommonViewHolder, t: LeaveRecordBean, position: Int) {
        val tvTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_time)
        val tvApplyman = holder.getView<TextView>(R.id.leave_record_unfinished_tv_applyman)
        val tvApplyType = holder.getView<TextView>(R.id.leave_record_unfinished_tv_apply_type)
        val tvLeaveTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_leave_time)
        val tvReasons = holder.getView<TextView>(R.id.leave_record_unfinished_tv_reasons)
        val imgStatus = holder.getView<ImageView>(R.id.img_status)

        // Times are epoch milliseconds formatted by TimeUtils.millis2String with its default
        // pattern, and the leave span is the formatted begin time and end time joined by " - ".
        tvTime.text = TimeUtils.millis2String(t.createTime)
        tvApplyman.text = t.realName
        // The reason code is compared as a string: "1" and "2" each pick a fixed label, and any
        // other value, including null, gets the third label.
        when(t.reason) {
            "1" -> tvApplyType.text = "病假"
            "2" -> tvApplyType.text = "事假"
            else -> tvApplyType.text = "其他"
        }
        tvLeaveTime.text = "${TimeUtils.millis2String(t.beginTime)} - ${TimeUtils.millis2String(t.endTime)}"
        tvReasons.text = t.detailsDescription
        // Only statuses 2 and 3 set an image, and any other status leaves the image view as it
        // was.
        when (t.status) {
            2 -> imgStatus.setImageResource(R.mipmap.reject_img)
            3 -> imgStatus.setImageResource(R.mipmap.pass_img)
        }
    }
}
