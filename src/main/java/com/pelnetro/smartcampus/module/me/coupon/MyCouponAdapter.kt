/*
 * Binds each MyCouponListResult to one row of item_my_coupon. It fills five text fields: amount,
 * type label, name, spending threshold and validity period.
 */
package com.pelnetro.smartcampus.module.me.coupon

import android.content.Context
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.MyCouponListResult
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class MyCouponAdapter(
    context: Context?,
    list: List<MyCouponListResult>
) : CommonAdapter<MyCouponListResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: MyCouponListResult, position: Int) {
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        val tvCouponTypeStr = holder.getView<TextView>(R.id.tv_couponTypeStr)
        val tvCouponName = holder.getView<TextView>(R.id.tv_couponName)
        val tvUseLimit = holder.getView<TextView>(R.id.tv_useLimit)
        val tvUseTime = holder.getView<TextView>(R.id.tv_use_time)
        tvAmount.setText(t.amount.toString())


        tvCouponTypeStr.setText(t.couponTypeStr)
        tvCouponName.setText(t.couponName)
        // The threshold is wrapped in a fixed label, so a useLimit of 50 shows as 满50元可用.
        tvUseLimit.setText("满" + t.useLimit + "元可用")
        // Both timestamps pass through the same formatter and are joined by a hyphen to give the
        // validity range.
        tvUseTime.setText(TimeUtils.stampToDateYear02(t.beginTime) + "-"
                + TimeUtils.stampToDateYear02(t.endTime))


    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_my_coupon
    }



}
