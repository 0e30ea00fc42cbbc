/*
 * Binds each draft leave record to a list row and turns its delete and edit buttons into
 * LeaveEvent posts on the default EventBus. The handling is left to whichever subscriber is
 * registered, such as the draft fragment here.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import com.pelnetro.smartcampus.entity.result.LeaveRecordBean
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import org.greenrobot.eventbus.EventBus

class LeaveRecordDraftAdapter(context: Context?, list: List<LeaveRecordBean>) :
    CommonAdapter<LeaveRecordBean>(context, list) {

    /**
     * Row views reuse the unfinished-list view ids inside item_leave_record_draft. The time fields
     * are epoch millis, formatted with TimeUtils' default pattern.
     */
    override fun convert(holder: CommonViewHolder, t: LeaveRecordBean, position: Int) {
        val time = holder.getView(R.id.leave_record_unfinished_tv_time) as TextView
        val applyMan = holder.getView(R.id.leave_record_unfinished_tv_applyman) as TextView
        val applyType = holder.getView(R.id.leave_record_unfinished_tv_apply_type) as TextView
        val leaveTime = holder.getView(R.id.leave_record_unfinished_tv_leave_time) as TextView
        val reasons = holder.getView(R.id.leave_record_unfinished_tv_reasons) as TextView
        val delete = holder.getView(R.id.leave_unfinished_tv_delete) as TextView
        val edit = holder.getView(R.id.leave_unfinished_tv_edit) as TextView

        time.text = TimeUtils.millis2String(t.createTime)
        applyMan.text = t.realName
        // reason is a code string: "1" shows 病假 (sick leave), "2" shows 事假 (personal leave), and
        // any other value shows 其他 (other).
        applyType.text = when (t.reason) {
            "1" -> {
                "病假"
            }
            "2" -> {
                "事假"
            }
            else -> {
                "其他"
            }
        }
        leaveTime.text =
            TimeUtils.millis2String(t.beginTime) + " - " + TimeUtils.millis2String(t.endTime)
        reasons.text = t.detailsDescription
        // Type 2 asks the subscriber to delete the record with this id. No request is made from
        // the adapter.
        delete.setOnClickListener {
            EventBus.getDefault().post(LeaveEvent(2, t.id))
        }
        // Type 3 is an edit request. The whole record is serialized to JSON in result, so the
        // receiver can open it without fetching it again.
        edit.setOnClickListener {
            val event = LeaveEvent(3, t.id)
            event.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(event)
        }

    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_leave_record_draft
    }
}
