/*
 * Shows a popup for a three-button panel device, filled from one DeviceResult. showDialog has the
 * private Builder inflate the layout, set the three status labels, the time and the device number,
 * and wire the clicks. Each of the three action views posts an OperatePanelEvent on the default
 * EventBus and then closes the popup. The event carries an operation code and the whole device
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
import com.pelnetro.smartcampus.entity.event.OperatePanelEvent
import com.pelnetro.smartcampus.entity.result.DeviceResult

import org.greenrobot.eventbus.EventBus

/**
 * Adds no behavior of its own: Builder.create attaches the content with addContentView and wires
 * every listener.
 */
class PanelDeviceDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Private, so the companion's showDialog is the only way to build this popup from outside the
     * class.
     */
    private class Builder(private val context: Context) {

        fun create(result: DeviceResult): PanelDeviceDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = PanelDeviceDialog(context, R.style.dialog)
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied; addContentView on the next line supplies full width and wrapped height
            // instead.
            val layout: View = inflater.inflate(R.layout.dialog_panel_device, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            /**
             * 内容
             */
            val stvStatue1 = layout.findViewById<SuperTextView>(R.id.device_stv_statue1)
            val stvStatue2 = layout.findViewById<SuperTextView>(R.id.device_stv_statue2)
            val stvStatue3 = layout.findViewById<SuperTextView>(R.id.device_stv_statue3)
            val stvTime = layout.findViewById<SuperTextView>(R.id.device_stv_time)
            val stvNumber = layout.findViewById<SuperTextView>(R.id.device_stv_number)
            val tv1 = layout.findViewById<TextView>(R.id.device_tv_1)
            val tv2 = layout.findViewById<TextView>(R.id.device_tv_2)
            val tv3 = layout.findViewById<TextView>(R.id.device_tv_3)
            val ivClose = layout.findViewById<ImageView>(R.id.device_iv_close)
            // A nonzero state replaces the label with the running text, and zero leaves the
            // layout's default text. For example, leftButton 0 keeps the default and leftButton 2
            // shows running.
            result.leftButton.apply {
                if (this != 0) {
                    stvStatue1.setCenterString("运行中")
                }
            }
            result.middleButton.apply {
                if (this != 0) {
                    stvStatue2.setCenterString("运行中")
                }
            }
            result.rightButton.apply {
                if (this != 0) {
                    stvStatue3.setCenterString("运行中")
                }
            }
            // createTime is read as epoch milliseconds and formatted with the utility library's
            // default pattern.
            stvTime.setCenterString(TimeUtils.millis2String(result.createTime))
            stvNumber.setCenterString(result.deviceNo)
            /**
             * 事件监听
             */
            tv1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OperatePanelEvent(1, "").let {
                        it.result = GsonUtils.toJson(result)
                        EventBus.getDefault().post(it)
                    }
                    // Dismissal follows the post right away, so the popup never waits for the
                    // operation's outcome.
                    dialog.dismiss()
                }
            })
            tv2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OperatePanelEvent(2, "").let {
                        it.result = GsonUtils.toJson(result)
                        EventBus.getDefault().post(it)
                    }
                    dialog.dismiss()
                }
            })
            tv3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    OperatePanelEvent(3, "").let {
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
            // Not cancelable, so the back key and outside touches leave it open; only the three
            // action views and the close icon dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        }

    }
}
