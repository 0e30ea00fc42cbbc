/*
 * Fills each row of item_leave_unaudit with one leave record: creation time, applicant, leave
 * type, leave period, description and checker. The cancel text opens LeaveRejectDialog for the
 * record's id. The details text posts a LeaveEvent of type 6 over EventBus, so any handling
 * happens in whichever subscriber receives it.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.widget.dialog.LeaveRejectDialog
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import org.greenrobot.eventbus.EventBus

class LeaveUnAuditAdapter(context: Context?,list: List<LeaveRecordBean>) : CommonAdapter<LeaveRecordBean>(context,list) {
    override fun convert(holder: CommonViewHolder, t: LeaveRecordBean, position: Int) {
        val tvTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_time)
        val tvApplyman = holder.getView<TextView>(R.id.leave_record_unfinished_tv_applyman)
        val tvApplyType = holder.getView<TextView>(R.id.leave_record_unfinished_tv_apply_type)
        val tvLeaveTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_leave_time)
        val tvReasons = holder.getView<TextView>(R.id.leave_record_unfinished_tv_reasons)
        val tvApprover = holder.getView<TextView>(R.id.leave_record_unfinished_tv_approver)
        val tvCancel = holder.getView<TextView>(R.id.leave_unaudit_tv_cancel)
        val tvSeeDetails = holder.getView<TextView>(R.id.leave_unaudit_tv_see_details)

        tvTime.text = TimeUtils.millis2String(t.createTime)
        tvApplyman.text = t.realName
        // Reason code "1" shows the sick-leave label and "2" the personal-leave label; any other
        // value falls to the "other" label.
        tvApplyType.text = when (t.reason) {
            "1" -> "病假"
            "2" -> "事假"
            else -> "其他"
        }
        // Both ends of the leave period use the same TimeUtils formatting as the creation time,
        // joined by " - ".
        tvLeaveTime.text = TimeUtils.millis2String(t.beginTime)+" - "+TimeUtils.millis2String(t.endTime)
        tvReasons.text = t.detailsDescription
        tvApprover.text = t.checkerName


        tvCancel.setOnClickListener {
            LeaveRejectDialog.showDialog(mContext,t.id)
        }


        tvSeeDetails.setOnClickListener {
            // LeaveRecordUnfinishedFragment handles only type 1 events, so it ignores this type 6
            // event.
            val event = LeaveEvent(6,t.id)
            // The whole record travels as JSON, so the receiver gets every field, not just the id.
            event.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(event)
        }

    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_leave_unaudit
    }
}
