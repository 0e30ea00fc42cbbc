/*
 * Binds one pending leave record per list row: convert fills the applicant, type, time span,
 * reason and approver fields, and wires a cancel button for that record. The rows come from the
 * list passed to the constructor.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.pelnetro.smartcampus.widget.dialog.LeaveCancelDialog
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

/**
 * 未销假
 */
class LeaveRecordUnfinishedAdapter(context: Context?, list: List<LeaveRecordBean>) :
    CommonAdapter<LeaveRecordBean>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_leave_record_unfinished
    }

    override fun convert(holder: CommonViewHolder, t: LeaveRecordBean, position: Int) {
        val tvTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_time)
        val tvApplyman = holder.getView<TextView>(R.id.leave_record_unfinished_tv_applyman)
        val tvApplyType = holder.getView<TextView>(R.id.leave_record_unfinished_tv_apply_type)
        val tvLeaveTime = holder.getView<TextView>(R.id.leave_record_unfinished_tv_leave_time)
        val tvReasons = holder.getView<TextView>(R.id.leave_record_unfinished_tv_reasons)
        val tvApprover = holder.getView<TextView>(R.id.leave_record_unfinished_tv_approver)
        val tvCancel = holder.getView<TextView>(R.id.leave_unfinished_tv_cancel)

        // The creation, begin and end times are epoch milliseconds formatted with TimeUtils'
        // default pattern, and the leave span joins the begin and end times with " - ".
        tvTime.text = TimeUtils.millis2String(t.createTime)
        tvApplyman.text = t.realName
        // The reason code is compared as a string: "1" and "2" each pick a fixed label, and every
        // other value, including null, falls back to the third label.
        when(t.reason) {
            "1" -> tvApplyType.text = "病假"
            "2" -> tvApplyType.text = "事假"
            else -> tvApplyType.text = "其他"
        }
        tvLeaveTime.text = "${TimeUtils.millis2String(t.beginTime)} - ${TimeUtils.millis2String(t.endTime)}"
        tvReasons.text = t.detailsDescription
        tvApprover.text = t.checkerName
        // The listener is set again on every bind, replacing any listener left on a recycled row.
        // This way a click always passes the id of the record bound to that row to
        // LeaveCancelDialog, together with the adapter's mContext.
        tvCancel.setOnClickListener {
            LeaveCancelDialog.showDialog(mContext, t.id)
        }
    }
}
