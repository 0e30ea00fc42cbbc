/*
 * Fills one device-summary row per AllDeviceResult, showing the name, a type icon, an
 * online/offline badge and an online-over-total count. The badge colour and label depend only on
 * whether any device of that kind is online.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.DeviceType
import com.pelnetro.smartcampus.entity.result.AllDeviceResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class AllDeviceAdapter(mContext: Context?, mList: List<AllDeviceResult>) :
    CommonAdapter<AllDeviceResult>(mContext, mList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_all_device
    }

    override fun convert(holder: CommonViewHolder, t: AllDeviceResult, position: Int) {
        val tvName: TextView = holder[R.id.all_device_tv_name]
        val ivIcon: ImageView = holder[R.id.all_device_iv]
        val sbStatus: SuperButton = holder[R.id.all_device_sb_status]
        val tvOnLine: TextView = holder[R.id.all_device_tv_on_line]
        val tvTotal: TextView = holder[R.id.all_device_tv_total]
        val tvStatus: TextView = holder[R.id.all_device_tv_status]
        tvName.text = t.name
        // type is treated as 1-based: type 1 picks the first DeviceType constant, and a type of 0
        // or one above the number of constants throws an index exception.
        ivIcon.setImageResource(DeviceType.values()[t.type - 1].img)
        if (t.onLineCount == 0) {
            sbStatus.setShapeSolidColor(mContext.resources.getColor(R.color.gray))
            tvStatus.text = mContext.resources.getString(R.string.offline)
        } else {
            sbStatus.setShapeSolidColor(mContext.resources.getColor(R.color.green))
            tvStatus.text = mContext.resources.getString(R.string.online)
        }
        tvOnLine.text = t.onLineCount.toString()
        // With onLineCount 3 and allCount 10, the two views read "3" and "/10".
        tvTotal.text = "/" + t.allCount.toString()
    }
}
