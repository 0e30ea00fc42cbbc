/*
 * Binds each bill to one `SuperTextView` row: the bill's `type` picks the label, the sign and the
 * colour of the amount, and the bill's `time` is shown below.
 */
package com.pelnetro.smartcampus.module.application.water

import android.content.Context
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.BillListResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class EleCheckAdapter(context: Context?, list:List<BillListResult>):CommonAdapter<BillListResult>(context,list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_ele_check
    }

    override fun convert(holder: CommonViewHolder, t: BillListResult, position: Int) {
        // Type 1 is a deduction, shown with "-" in red. Type 2 is a top-up, shown with "+" in
        // blue. Any other type sets only the time line.
        val superTextView = holder.getView(R.id.stv_ele_check_item) as SuperTextView
        when(t.type){
            1->{
                superTextView.setLeftTopString("扣费")
                superTextView.setRightString("-" + t.amount)
                superTextView.setRightTextColor(mContext.resources.getColor(R.color.red))
            }
            2->{
                superTextView.setLeftTopString("充值")
                superTextView.setRightString("+" + t.amount)
                superTextView.setRightTextColor(mContext.resources.getColor(R.color.application_blue))
            }
        }
        // `t.time` is read as epoch milliseconds and formatted with the library's default pattern.
        superTextView.setLeftBottomString(TimeUtils.millis2String(t.time))

    }
}
