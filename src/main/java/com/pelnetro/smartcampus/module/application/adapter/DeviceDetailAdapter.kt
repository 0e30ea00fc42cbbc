/*
 * Binds each DeviceResult to a row of item_device_detail. The row shows an icon chosen from
 * DeviceType by the numeric type, a status badge whose color follows the status, and the device
 * name and number.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperButton
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.DeviceType
import com.pelnetro.smartcampus.entity.result.DeviceResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

/**
 * 设备详情Adapter
 */
class DeviceDetailAdapter(context: Context?, list: List<DeviceResult>) :
    CommonAdapter<DeviceResult>(context, list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_device_detail
    }

    override fun convert(holder: CommonViewHolder, t: DeviceResult, position: Int) {
        val mIvIcon = holder.getView<ImageView>(R.id.device_detail_iv)
        val mSbState = holder.getView<SuperButton>(R.id.device_detail_sb_status)
        val mTvName = holder.getView<TextView>(R.id.device_detail_tv_name)
        val mTvId = holder.getView<TextView>(R.id.device_detail_tv_id)

        // deviceType is 1-based: a value of 1 picks the first DeviceType constant and 2 the
        // second. A value of 0, or one above the number of constants, makes the array index throw.
        val deviceType = DeviceType.values()[t.deviceType - 1]
        mIvIcon.setImageResource(deviceType.img)

        // Only a status of exactly 0 shows gray. Any other value, including negatives, falls to
        // green.
        if (t.status == 0) {
            mSbState.setShapeSolidColor(mContext.resources.getColor(R.color.gray))
        } else {
            mSbState.setShapeSolidColor(mContext.resources.getColor(R.color.green))
        }

        mTvName.text = t.deviceName
        mTvId.text = t.deviceNo
    }
}
