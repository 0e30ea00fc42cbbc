/*
 * Binds each RepairResult to a row of the repair list and chooses which action links the row shows
 * from its status. Details opens RepairDetailActivity with the whole record. Accept posts a
 * MaintenanceEvent over EventBus and leaves the handling to its subscribers. Fill-opinion opens
 * MaintenanceDialog for the record's id. The row reuses view ids from the leave record layout, so
 * labels and fields are matched only by these assignments.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.MaintenanceEvent
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.pelnetro.smartcampus.widget.dialog.MaintenanceDialog
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * @desc ：维修管理
 */
class MaintenanceManagementAdapter(context: Context?, list: List<RepairResult>) : CommonAdapter<RepairResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: RepairResult, position: Int) {
        val orderTime = holder.getView(R.id.maintenance_management_tv_time) as TextView
        val applyName = holder.getView(R.id.leave_record_unfinished_tv_applyman) as TextView
        val applyType = holder.getView(R.id.leave_record_unfinished_tv_apply_type) as TextView
        val applyTime = holder.getView(R.id.leave_record_unfinished_tv_leave_time) as TextView
        val applyReason = holder.getView(R.id.leave_record_unfinished_tv_reasons) as TextView
        val seeDetails = holder.getView(R.id.maintenance_management_tv_see_details) as TextView
        val accept = holder.getView(R.id.maintenance_management_tv_accept) as TextView
        val fillOpinion = holder.getView(R.id.maintenance_management_tv_fill_in_opinion) as TextView

        // Status 1 shows details and accept, status 2 shows the opinion link, and status 3 shows
        // details. Other statuses change no visibility, and nothing here hides a link.
        when (t.status) {
            1 -> {
                seeDetails.visibility = View.VISIBLE
                accept.visibility = View.VISIBLE
            }
            2 -> {
                fillOpinion.visibility = View.VISIBLE
            }
            3 -> {
                seeDetails.visibility = View.VISIBLE
            }
        }

        // acceptTime is read as epoch milliseconds and formatted with the TimeUtils default
        // pattern.
        orderTime.text = TimeUtils.millis2String(t.acceptTime)
        applyName.text = t.contact
        // The type view shows appointmentTime, the time view shows address and the reason view
        // shows result.
        applyType.text = t.appointmentTime
        applyTime.text = t.address
        applyReason.text = t.result

        seeDetails.setOnClickListener {
            val intent: Intent = Intent(mContext, RepairDetailActivity::class.java)
            val bundle: Bundle = Bundle()
            // The whole record travels under "KEY_DATA", so RepairResult has to be Serializable
            // for putSerializable to accept it.
            bundle.putSerializable("KEY_DATA", t)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        accept.setOnClickListener {
            //发送接受工单的事件
            EventBus.getDefault().post(MaintenanceEvent(0,t.id))
        }
        fillOpinion.setOnClickListener {
            //维修填写意见
            MaintenanceDialog.showDialog(mContext, t.id)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_maintenance_management
    }
}
