/*
 * Binds each AccessRecordBean to one item_vehicle_record row and fills only the time text;
 * VehicleCarRecordAdapter uses the same layout and also fills its image.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.AccessRecordBean
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class VehicleRecordAdapter(context: Context?, list: List<AccessRecordBean>) : CommonAdapter<AccessRecordBean>(context, list) {

    override fun convert(holder: CommonViewHolder, t: AccessRecordBean, position: Int) {
        val timeView = holder.getView<TextView>(R.id.integral_tv_time)
        // passTime is read as milliseconds and formatted with TimeUtils' default pattern.
        timeView.text = TimeUtils.millis2String(t.passTime)
    }

    override fun getLayoutId(viewType: Int): Int {
        return  R.layout.item_vehicle_record
    }
}
