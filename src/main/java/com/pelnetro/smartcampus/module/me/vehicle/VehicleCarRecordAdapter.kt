/*
 * Binds each car gate-access record to one item_vehicle_record row, showing its exit time and exit
 * photo; convert fills the views of one row from one record.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.CarAccessRecordBean
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils

/**
 * 出入口车辆详情
 */
class VehicleCarRecordAdapter(context: Context?, list: List<CarAccessRecordBean>) : CommonAdapter<CarAccessRecordBean>(context, list) {

    override fun convert(holder: CommonViewHolder, t: CarAccessRecordBean, position: Int) {
        val timeView = holder.getView<TextView>(R.id.integral_tv_time)
        val imgView = holder.getView<ImageView>(R.id.vehicle_record_iv_image)
        timeView.text = TimeUtils.millis2String(t.outTime)
        // The photo URL is the session's file base URL with the record's outPic appended by plain
        // string concatenation, so no separator is added between them; outTime is formatted by
        // TimeUtils with its default pattern.
        ImageUtils.showImage(mContext, imgView, AppSessionUtils.getInstance().fileUrl + t.outPic)
    }

    override fun getLayoutId(viewType: Int): Int {
        return  R.layout.item_vehicle_record
    }
}
