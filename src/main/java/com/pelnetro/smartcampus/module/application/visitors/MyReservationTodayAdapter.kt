/*
 * Fills one row of today's reservations for each VisitorResult: the avatar from the session file
 * URL plus the record's facePic, then the name, phone and visit time. The details link only posts
 * an event and leaves the reaction to a subscriber on the default EventBus.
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

class MyReservationTodayAdapter(context: Context?, list: List<VisitorResult>,private  val mType: Int) : CommonAdapter<VisitorResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_reservation_record_today
    }

    override fun convert(holder: CommonViewHolder, t: VisitorResult, position: Int) {
        val mIvAvatar = holder.getView(R.id.reservation_iv_avatar) as CircleImageView
        val mTvName = holder.getView(R.id.tv_visitor_name) as TextView
        val mTvPhone = holder.getView(R.id.reservation_tv_phone) as TextView
        val mTvTime = holder.getView(R.id.reservation_tv_time) as TextView
        var mTvSeeDetail = holder.getView(R.id.reservation_tv_see_details) as TextView
        //访客头像
        ImageUtils.showImage(mContext, mIvAvatar, AppSessionUtils.getInstance().fileUrl + t.facePic)
        mTvName.text = t.visitorName
        mTvPhone.text = t.visitorPhone
        // visitorTime is read as epoch milliseconds and formatted with the utility's default
        // pattern.
        mTvTime.text = TimeUtils.millis2String(t.visitorTime)
        mTvSeeDetail.setOnClickListener {
            // Carries 1 and the record id; every click posts a new event.
            EventBus.getDefault().post(MyReservationEvent(1, t.id))
        }
    }


}
