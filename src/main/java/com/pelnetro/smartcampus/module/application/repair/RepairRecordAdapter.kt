/*
 * Binds one repair record to a list row: the appointment time, the repair content, and a status
 * label whose text and colour follow the numeric status. RepairRecordActivity uses it with its
 * shared record list.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.content.Context
import android.widget.TextView
import com.allen.library.SuperTextView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class RepairRecordAdapter(context: Context?, list: List<RepairResult>) : CommonAdapter<RepairResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_repair_record
    }

    override fun convert(holder: CommonViewHolder, t: RepairResult, position: Int) {

        val time = holder.getView<TextView>(R.id.repair_tv_time)
        val repairMatters = holder.getView<SuperTextView>(R.id.repair_tv_repair_matters)
        val currentState = holder.getView<SuperTextView>(R.id.repair_tv_current_state)

        time.text = t.appointmentTime
        repairMatters.centerString = t.content

        t.run {
            // Each code from 0 to 3 sets its own label and colour: 0 orange, 1 green, 2 brand
            // colour, 3 red. Any other code matches no branch. The state view then keeps whatever
            // text and colour it already had, which on a reused row belongs to the previous
            // record.
            when (status) {
                0 -> {
                    currentState.centerString = "待处理"
                    currentState.setCenterTextColor(mContext.resources.getColor(R.color.orange))
                }
                1 -> {
                    currentState.centerString = "处理中"
                    currentState.setCenterTextColor(mContext.resources.getColor(R.color.green))
                }
                2 -> {
                    currentState.centerString = "已完成"
                    currentState.setCenterTextColor(mContext.resources.getColor(R.color.brandColor))
                }
                3 -> {
                    currentState.centerString = "已取消"
                    currentState.setCenterTextColor(mContext.resources.getColor(R.color.red))
                }
            }
        }
    }
}
