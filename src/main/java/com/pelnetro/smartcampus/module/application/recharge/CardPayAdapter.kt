/*
 * Renders one paid-order record per list row into a single SuperTextView. The order code goes to
 * the bottom centre and a label picked by orderType goes to the top centre. The signed realMoney
 * goes to the right, and two formatted forms of payTime go to the left. Row recycling and list
 * handling come from CommonAdapter. This subclass supplies only the per-row binding in convert and
 * the row layout in getLayoutId.
 */
package com.pelnetro.smartcampus.module.application.recharge

import android.annotation.SuppressLint
import android.content.Context

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.PayOrderListResult
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class CardPayAdapter(context: Context?, list: List<PayOrderListResult>) :
    CommonAdapter<PayOrderListResult>(context,list) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: CommonViewHolder, t: PayOrderListResult, position: Int) {
        LogUtils.i(t.toString())
        val view = holder.getView<SuperTextView>(R.id.stv_order_pay_item)
        view.setCenterBottomString("订单号:" + t.orderCode)
        // Only orderType 5 is treated as money coming in. With realMoney 20.0 it shows "+20.0" in
        // application_blue, while types 1 to 4, 22 and any other value show "-20.0" in red.
        when (t.orderType) {
            1 -> {
                view.setCenterTopString("食堂消费")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
            2 -> {
                view.setCenterTopString("水费缴费")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
            3 -> {
                view.setCenterTopString("充电订单")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
            4 -> {
                view.setCenterTopString("充电套餐")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
            5 -> {
                view.setCenterTopString("钱包充值")
                view.setRightTextColor(mContext.resources.getColor(R.color.application_blue))
                view.setRightString("+" + t.realMoney.toString())
            }
            22 -> {
                view.setCenterTopString("电费缴费")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
            else -> {
                // An unrecognised orderType gets a blank label but is still shown as an outgoing
                // red amount.
                view.setCenterTopString("")
                view.setRightTextColor(mContext.resources.getColor(R.color.red))
                view.setRightString("-" + t.realMoney.toString())
            }
        }
        // Both left lines come from the same payTime stamp, formatted twice by the project's
        // TimeUtils.
        view.setLeftTopString(TimeUtils.stampToDateMonth(t.payTime))
        view.setLeftBottomString(TimeUtils.stampToDateHour(t.payTime))
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_card_pay
    }

}
