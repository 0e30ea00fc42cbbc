/*
 * Binds one order record to a row of the item_order layout. convert fills the order code and
 * creation time, picks a type label from orderType, and picks a status line and icon from
 * orderState. The cancel and pay buttons appear only for state 1. They do not act on the order
 * themselves: each posts an OrderEvent on the default EventBus with the order id and the order
 * serialized to JSON.
 */
package com.pelnetro.smartcampus.module.me.order

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.OrderEvent
import com.pelnetro.smartcampus.entity.result.OrderResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import org.greenrobot.eventbus.EventBus

class OrderAdapter(mContext: Context?, list: List<OrderResult>) : CommonAdapter<OrderResult>(mContext, list) {

    override fun convert(holder: CommonViewHolder, t: OrderResult, position: Int) {
        LogUtils.i(t.toString())
        val tvOrderNo = holder.getView(R.id.tv_order_no) as TextView
        val tvOrderType = holder.getView(R.id.tv_order_type) as TextView
        val tvOrderTime = holder.getView(R.id.tv_order_time) as TextView
        val tvOrderWaitPay = holder.getView(R.id.tv_order_wait_pay) as TextView
        val tvOrderCancel = holder.getView(R.id.tv_order_cancel) as TextView
        val tvOrderPay = holder.getView(R.id.tv_order_pay) as TextView
        val imgStatus = holder.getView(R.id.img_order_status) as ImageView

        tvOrderNo.text = "订单编号：${t.orderCode}"
        // createTime is read as epoch milliseconds and formatted with the TimeUtils default
        // pattern.
        tvOrderTime.text = TimeUtils.millis2String(t.createTime)

        // Numeric type codes map to fixed labels; for example, 22 gives the electricity label. Any
        // unlisted code blanks the label, so a recycled row shows no stale type.
        when (t.orderType) {
            //水费
            2 -> {
                tvOrderType.text = "水费缴费"
            }
            //电费
            22 -> {
                tvOrderType.text = "电费缴费"
            }
            //充电
            3 -> {
                tvOrderType.text = "充电订单"
            }
            //消费
            1 -> {
                tvOrderType.text = "食堂消费"
            }
            //充值
            5 -> {
                tvOrderType.text = "钱包充值"
            }
            //充电套餐
            4 -> {
                tvOrderType.text = "充电套餐"
            }
            else -> {
                tvOrderType.text = ""
            }
        }

        // State 1 shows the unpaid amount, state 2 the paid amount and state 3 a closed notice,
        // each with its own icon.
        when (t.orderState) {
            1 -> {
                tvOrderWaitPay.text = "待支付：￥${t.orderMoney}"
                imgStatus.visibility = View.VISIBLE
                imgStatus.setImageResource(R.drawable.order_wait_pay)
            }
            2 -> {
                tvOrderWaitPay.text = "已支付：￥${t.orderMoney}"
                imgStatus.visibility = View.VISIBLE
                imgStatus.setImageResource(R.drawable.order_finished)
            }
            3 -> {
                tvOrderWaitPay.text = "交易关闭"
                imgStatus.visibility = View.VISIBLE
                imgStatus.setImageResource(R.drawable.order_closed)
            }
            else -> {
                // For any other state the icon is removed from layout, and the type label set
                // above is cleared too.
                imgStatus.visibility = View.GONE
                tvOrderType.text = ""
            }
        }

        // Cancel and pay are offered only while an order waits for payment (state 1).
        when (t.orderState) {
            1 -> {
                tvOrderCancel.visibility = View.VISIBLE
                tvOrderPay.visibility = View.VISIBLE
            }
            else -> {
                tvOrderCancel.visibility = View.GONE
                tvOrderPay.visibility = View.GONE
            }
        }

        // Listeners are set on every bind, replacing those from the row's previous item, so a
        // click always refers to the order now shown. Type 2 marks a cancel request.
        tvOrderCancel.setOnClickListener {
            val event = OrderEvent(2, t.id)
            event.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(event)
        }

        tvOrderPay.setOnClickListener {
            // Type 1 marks a pay request, with the same id and JSON payload.
            val event = OrderEvent(1, t.id)
            event.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(event)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_order
    }
}
