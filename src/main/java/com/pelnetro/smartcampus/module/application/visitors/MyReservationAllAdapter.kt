/*
 * Binds one reservation to a numbered, striped row that shows the name, the time string and a
 * coloured status label. Its check button posts the same MyReservationEvent as
 * MyReservationAdapter, so rows from both adapters open details through MyReservationActivity.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.MyReservationEvent
import com.pelnetro.smartcampus.entity.result.VisitorResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import org.greenrobot.eventbus.EventBus

class MyReservationAllAdapter(context: Context?, list: List<VisitorResult>, private val mType: Int)
    : CommonAdapter<VisitorResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_reservation_record2
    }

    override fun convert(holder: CommonViewHolder, t: VisitorResult, position: Int) {

        val positionTv = holder.getView<TextView>(R.id.tv_reservation_position)
        val mNameTv = holder.getView<TextView>(R.id.tv_reservation_name)
        val mTimeTv = holder.getView<TextView>(R.id.tv_reservation_time)
        val mStatusTv = holder.getView<TextView>(R.id.tv_reservation_status)
        val mCheckStb = holder.getView<SuperButton>(R.id.sbt_check)
        val linear = holder.getView<LinearLayout>(R.id.ll_reservation_all)

        // Backgrounds alternate by position: rows 0, 2 and 4 are white, while rows 1 and 3 use
        // login_bg. Both branches set a colour, so a reused row never keeps its old stripe.
        if (position % 2 == 0) {
            linear.setBackgroundColor(mContext.resources.getColor(R.color.white))
        } else {
            linear.setBackgroundColor(mContext.resources.getColor(R.color.login_bg))
        }
        // The index is 1-based for display, so position 0 shows "1".
        positionTv.text = (position + 1).toString()
        mNameTv.text = t.visitorName
        mTimeTv.text = t.visitorTimeStr

        // Status codes 1 to 4 each set a label and a colour. Any other value sets neither, leaving
        // the text and colour the view already had from earlier binds.
        when (t.status) {
            1 -> {
                mStatusTv.text = "待填写"
                mStatusTv.setTextColor(mContext.resources.getColor(R.color.orange))
            }
            2 -> {
                mStatusTv.text = "待访问"
                mStatusTv.setTextColor(mContext.resources.getColor(R.color.blue))
            }
            3 -> {
                mStatusTv.text = "已完成"
                mStatusTv.setTextColor(mContext.resources.getColor(R.color.gray))
            }
            4 -> {
                mStatusTv.text = "已失效"
                mStatusTv.setTextColor(mContext.resources.getColor(R.color.yellow))
            }
        }

        // The listener is set again on each bind, so the posted id always matches the record
        // currently in the row.
        mCheckStb.setOnClickListener {
            val event = MyReservationEvent(1, t.id)
            EventBus.getDefault().post(event)
        }
    }
}
