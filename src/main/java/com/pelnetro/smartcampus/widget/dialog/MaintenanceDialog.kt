/*
 * Collects a handling opinion for a maintenance work order and posts it as a MaintenanceEvent with
 * code 1 for the given id. showDialog builds the dialog through the private Builder, blocks cancel
 * and shows it, while create inflates the layout and attaches the button listeners. Commit rejects
 * empty text with a toast and leaves the dialog open; otherwise it sets the text as the event
 * result, posts it on the default EventBus and dismisses. Return closes without an event.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.MaintenanceEvent
import org.greenrobot.eventbus.EventBus

/**
 * @description：维修工单处理弹框
 */
class MaintenanceDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, id: String) {
            val dialog = Builder(context).create(id)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private class Builder(private val context: Context) {
        fun create(id: String): MaintenanceDialog {

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = MaintenanceDialog(context, R.style.dialog_white)
            // Inflating with a null root means the WRAP_CONTENT params passed to addContentView
            // alone decide the dialog size.
            val layout = inflater.inflate(R.layout.dialog_maintenance_management, null)
            dialog.addContentView(
                layout,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            val etOption = layout.findViewById<EditText>(R.id.mm_tv_option)
            val btnCommit = layout.findViewById<Button>(R.id.mm_btn_commit)
            val btnReturn = layout.findViewById<Button>(R.id.mm_btn_return)

            btnCommit.setOnClickListener {
                val option = etOption.text.toString()
                // Only a zero-length string fails this test, so input of only spaces is posted as
                // the opinion.
                if (option.isEmpty()) {
                    ToastUtils.showShort("请填写处理意见")
                } else {
                    val event = MaintenanceEvent(1, id)
                    event.result = option
                    EventBus.getDefault().post(event)
                    dialog.dismiss()
                }

            }
            btnReturn.setOnClickListener {
                dialog.dismiss()
            }
            return dialog
        }
    }


}
