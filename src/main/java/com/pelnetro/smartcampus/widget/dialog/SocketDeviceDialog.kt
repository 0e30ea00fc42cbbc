/*
 * Shows a popup for a socket device, filled from one DeviceResult. showDialog has the private
 * Builder inflate the layout, set the outlet and buzzer status labels, the time and the device
 * number, and wire the clicks. Each of the two action views posts an OperateOutletEvent on the
 * default EventBus and then closes the popup. The event carries an operation code and the device
 * serialized to JSON, so the subscriber is the one that carries out the operation.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.OperateOutletEvent
import com.pelnetro.smartcampus.entity.result.DeviceResult

import org.greenrobot.eventbus.EventBus

/**
 * @Description: 插座
 */
class SocketDeviceDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Private, so the companion's showDialog is the only way to build this popup from outside the
     * class.
     */
    private class Builder(private val context: Context) {

        fun create(result: DeviceResult): SocketDeviceDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = SocketDeviceDialog(context, R.style.dialog)
            // Inflated with a null parent, so addContentView supplies full width and wrapped
            // height.
            val layout: View = inflater.inflate(R.layout.dialog_socket_device, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            /**
             * 内容
             */
            val stvStatue1 = layout.findViewById<SuperTextView>(R.id.device_stv_statue1)
            val stvStatue2 = layout.findViewById<SuperTextView>(R.id.device_stv_statue2)
            val stvTime = layout.findViewById<SuperTextView>(R.id.device_stv_time)
            val stvNumber = layout.findViewById<SuperTextView>(R.id.device_stv_number)
            val tv1 = layout.findViewById<TextView>(R.id.device_tv_1)
            val tv2 = layout.findViewById<TextView>(R.id.device_tv_2)
            val ivClose = layout.findViewById<ImageView>(R.id.device_iv_close)
            // Any nonzero outletButton shows the opened text, and zero keeps the layout's default
            // text.
            result.outletButton.apply {
                if (this != 0) {
                    stvStatue1.setCenterString("已打开")
                }
            }
            // Unlike the outlet check, only exactly 1 shows running; a buzzer value of 2 keeps the
            // layout's default text.
            result.outletBuzzer.apply {
                if (this == 1) {
                    stvStatue2.setCenterString("运行中")
                }
            }
            // createTime is read as epoch milliseconds and formatted with the library's default
            // pattern.
            stvTime.setCenterString(TimeUtils.millis2String(result.createTime))
            stvNumber.setCenterString(result.deviceNo)
            /**
             * 事件监听
             */
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OperateOutletEvent(2, "").let {
                        // Serialized when clicked, from the result captured by create.
                        it.result = GsonUtils.toJson(result)
                        EventBus.getDefault().post(it)
                    }
                    dialog.dismiss()
                }
            })
            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OperateOutletEvent(1, "").let {
                        it.result = GsonUtils.toJson(result)
                        EventBus.getDefault().post(it)
                    }
                    dialog.dismiss()
                }
            })
            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            return dialog
        }
    }

    companion object {
        fun showDialog(context: Context, result: DeviceResult) {
            val dialog = Builder(context)
                    .create(result)
            // Not cancelable, so only the two action views and the close icon dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        }

    }
}
