/*
 * Binds one visitor reservation to a row with avatar, name, phone and visit time. A tap on the
 * details text becomes a MyReservationEvent posted on the default EventBus, which
 * MyReservationActivity handles while it is registered.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.MyReservationEvent
import com.pelnetro.smartcampus.entity.result.VisitorResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView
import org.greenrobot.eventbus.EventBus

class MyReservationAdapter(context: Context?, list: List<VisitorResult>, private val mType: Int)
    : CommonAdapter<VisitorResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_reservation_record1
    }

    override fun convert(holder: CommonViewHolder, t: VisitorResult, position: Int) {

        val avatar = holder.getView<CircleImageView>(R.id.reservation_iv_avatar)
        val nameTv = holder.getView<TextView>(R.id.tv_visitor_name)
        val phoneTv = holder.getView<TextView>(R.id.reservation_tv_phone)
        val timeTv = holder.getView<TextView>(R.id.reservation_tv_time)
        val seeTv = holder.getView<TextView>(R.id.reservation_tv_see_details)

        // The avatar address is the session's file URL with the record's facePic appended by plain
        // string concatenation.
        ImageUtils.showImage(mContext, avatar, AppSessionUtils.getInstance().fileUrl + t.facePic)
        nameTv.text = t.visitorName
        phoneTv.text = t.visitorPhone
        // visitorTime is taken as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        timeTv.text = TimeUtils.millis2String(t.visitorTime)

        // The listener is set again on each bind, so a reused row posts the id of the record now
        // bound to it.
        seeTv.setOnClickListener {
            val event = MyReservationEvent(1, t.id)
            EventBus.getDefault().post(event)
        }
    }
}
