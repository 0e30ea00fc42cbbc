/*
 * Turns each received push message into a system notification. The body extra is parsed into a
 * UMessage, a channel is created on Android O and later, and a notification showing the message
 * title and text is posted.
 */
package com.pelnetro.smartcampus.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage
import org.android.agoo.common.AgooConstants
import org.json.JSONObject

/**
 * 前台显示推送：把收到的推送消息显示为通知
 */
class UmengNotificationService : UmengMessageService() {

    override fun onMessage(context: Context, intent: Intent) {
        val msg = UMessage(JSONObject(intent.getStringExtra(AgooConstants.MESSAGE_BODY)!!))
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it unchanged, so doing this for every
            // message is allowed.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "推送消息", NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(msg.title)
            .setContentText(msg.text)
            .setAutoCancel(true)
            .build()
        // The id is the hash of the message id, so a repeated message id replaces its earlier
        // notification instead of adding one.
        manager.notify(msg.msg_id.hashCode(), notification)
    }

    companion object {
        private const val CHANNEL_ID = "push"
    }
}
