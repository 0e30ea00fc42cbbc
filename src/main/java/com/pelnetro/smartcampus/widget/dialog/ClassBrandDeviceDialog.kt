/*
 * Shows a non-cancelable dialog for one DeviceResult. showDialog builds it through the private
 * Builder and shows it, and Builder.create inflates the layout, fills the start time, shut time
 * and device number rows, and wires the clickable views. Each of the two action texts turns the
 * whole result into JSON, posts it in an OperateClassBrandEvent with code 1 or 2 on the default
 * EventBus, and dismisses. The close icon only dismisses. Whatever subscribes to that event
 * carries out the action, so the dialog keeps no state beyond its views.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.OperateClassBrandEvent
import com.pelnetro.smartcampus.entity.result.DeviceResult
import org.greenrobot.eventbus.EventBus

/**
 * @description：单个设备信息弹框
 */
class ClassBrandDeviceDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, result: DeviceResult) {
            val dialog = Builder(context).create(result)
            // Cancel is turned off, so a back press or an outside tap cannot close it, and only
            // the click handlers in create dismiss it.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private class Builder(private val context: Context) {
        fun create(result: DeviceResult): ClassBrandDeviceDialog {

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = ClassBrandDeviceDialog(context, R.style.dialog)
            // The layout is inflated with a null root, so its own root layout params are dropped
            // and the params passed to addContentView set the size: full width, with height
            // wrapping the content.
            val layout = inflater.inflate(R.layout.dialog_class_brand_device, null)
            dialog.addContentView(
                layout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val stvStatue1 = layout.findViewById<SuperTextView>(R.id.device_stv_statue1)
            val stvStartTime = layout.findViewById<SuperTextView>(R.id.device_stv_start_time)
            val stvShutTime = layout.findViewById<SuperTextView>(R.id.device_stv_shut_time)
            val stvNumber = layout.findViewById<SuperTextView>(R.id.device_stv_number)

            val tv1 = layout.findViewById<TextView>(R.id.device_tv_1)
            val tv2 = layout.findViewById<TextView>(R.id.device_tv_2)
            val ivClose = layout.findViewById<ImageView>(R.id.device_iv_close)

            // createTime is read as epoch milliseconds and formatted with the default TimeUtils
            // pattern.
            stvStartTime.setCenterString(TimeUtils.millis2String(result.createTime))
            stvShutTime.setCenterString(TimeUtils.millis2String(result.createTime))
            stvNumber.setCenterString(result.deviceNo)
            tv1.setOnClickListener {
                val event = OperateClassBrandEvent(1, "")
                // The result is sent as a JSON string rather than as the object, so a subscriber
                // must parse it back into a DeviceResult.
                event.result = GsonUtils.toJson(result)
                EventBus.getDefault().post(event)
                dialog.dismiss()
            }
            tv2.setOnClickListener {
                val event = OperateClassBrandEvent(2, "")
                event.result = GsonUtils.toJson(result)
                EventBus.getDefault().post(event)
                dialog.dismiss()
            }
            ivClose.setOnClickListener {
                dialog.dismiss()
            }

            return dialog
        }
    }


}
