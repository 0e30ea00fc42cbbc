/*
 * Binds each leave record to one audit-list row: creation time, applicant, type label, leave
 * period, description and a status image. The details link opens nothing itself; it posts a
 * LeaveEvent with code 7, carrying the record id and the whole record as JSON, for an EventBus
 * subscriber to act on.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import org.greenrobot.eventbus.EventBus

class LeaveAuditAdapter(context: Context?, list: List<LeaveRecordBean>) : CommonAdapter<LeaveRecordBean>(context, list) {
    override fun getLayoutId(viewType: Int) = R.layout.item_leave_audit

    override fun convert(holder: CommonViewHolder, t: LeaveRecordBean, position: Int) {
        val record_unfinished_tv_time = holder.getView(R.id.leave_record_unfinished_tv_time) as TextView
        val record_unfinished_tv_applyman = holder.getView(R.id.leave_record_unfinished_tv_applyman) as TextView
        val record_unfinished_tv_apply_type = holder.getView(R.id.leave_record_unfinished_tv_apply_type) as TextView
        val record_unfinished_tv_leave_time = holder.getView(R.id.leave_record_unfinished_tv_leave_time) as TextView
        val record_unfinished_tv_reasons = holder.getView(R.id.leave_record_unfinished_tv_reasons) as TextView
        val img_status = holder.getView(R.id.img_status) as ImageView
        val tv_see_details = holder.getView(R.id.leave_audit_tv_see_details) as TextView


        record_unfinished_tv_time.text = TimeUtils.millis2String(t.createTime)
        record_unfinished_tv_applyman.text = t.realName
        // Unlike the form, there is no null branch, so a missing code falls to the third label.
        record_unfinished_tv_apply_type.text = when (t.reason) {
            "1" -> "\u75c5\u5047"
            "2" -> "\u4e8b\u5047"
            else -> "\u5176\u4ed6"
        }

        // Both ends use TimeUtils' default pattern, joined by " - ".
        record_unfinished_tv_leave_time.text = TimeUtils.millis2String(t.beginTime) + " - " + TimeUtils.millis2String(t.endTime)
        record_unfinished_tv_reasons.text = t.detailsDescription

        // Only statuses 2 and 3 set an image; any other status leaves the ImageView unchanged
        // here.
        when (t.status) {
            2 -> {
                img_status.setImageResource(R.mipmap.reject_img)
            }
            3 -> {
                img_status.setImageResource(R.mipmap.pass_img)
            }
        }
        tv_see_details.setOnClickListener {
            val leaveEvent = LeaveEvent(7, t.id)
            // The full record travels as JSON in result, so the subscriber does not need to fetch
            // it again by id.
            leaveEvent.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(leaveEvent)
        }
    }
}
