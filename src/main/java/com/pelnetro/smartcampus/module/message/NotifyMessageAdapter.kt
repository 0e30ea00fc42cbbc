package com.pelnetro.smartcampus.module.message

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.MessageReadStatusType
import com.pelnetro.smartcampus.entity.enum_.MessageType
import com.pelnetro.smartcampus.entity.result.NotifyMessageResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

/**
 *description ： 通知类型的adapter
 */
class NotifyMessageAdapter(context: Context?, list: List<NotifyMessageResult>) : CommonAdapter<NotifyMessageResult>(context, list) {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_nofity_message
    }

    override fun convert(holder: CommonViewHolder, t: NotifyMessageResult, position: Int) {
        val tvNotifyMessageTitle = holder.getView<TextView>(R.id.tv_notify_message_title)
        val tvNotifyMessageContent = holder.getView<TextView>(R.id.tv_notify_message_content)
        val tvNotifyMessageTime = holder.getView<TextView>(R.id.tv_notify_message_time)
        val imgNotifyMessage = holder.getView<ImageView>(R.id.img_notify_message)
        val readStatus = holder.getView<ImageView>(R.id.tv_red_circle)
        tvNotifyMessageTitle.text = t.title
        tvNotifyMessageContent.text = t.content
        tvNotifyMessageTime.text = TimeUtils.millis2String(t.createTime)
        when (t.type) {
            MessageType.Notify.ordinal -> {
                imgNotifyMessage.setImageResource(R.drawable.img_system_message)
            }
            MessageType.Alarm.ordinal -> {
                imgNotifyMessage.setImageResource(R.drawable.img_system_alarm)
            }
        }
        when (t.readStatus) {
            MessageReadStatusType.Unread.ordinal -> {
                readStatus.visibility = View.VISIBLE
            }
            MessageReadStatusType.Read.ordinal -> {
                readStatus.visibility = View.GONE
            }
        }
    }
}
