/*
 * Binds each points record to one row of item_integral_detail, showing the point change, the type
 * label and the creation time; the CommonAdapter base calls convert for each position and
 * getLayoutId for the row layout.
 */
package com.pelnetro.smartcampus.module.me.integral

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.RecordBean
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class IntegralDetailAdapter(context: Context?, list: List<RecordBean>) : CommonAdapter<RecordBean>(context, list) {

    override fun convert(holder: CommonViewHolder, t: RecordBean, position: Int) {
        val tvTime = holder.getView<TextView>(R.id.integral_tv_time)
        val tvName = holder.getView<TextView>(R.id.integral_tv_name)
        val tvAdd = holder.getView<TextView>(R.id.integral_tv_add)
        // The string template turns the numeric points into the CharSequence the text property
        // needs.
        tvAdd.text = "${t.points}"
        tvName.text = t.typeCn
        // createTime is read as epoch milliseconds and formatted with the utility's default
        // pattern.
        tvTime.text = TimeUtils.millis2String(t.createTime)
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_integral_detail
    }
}
