/*
 * Asks for a withdrawal reason, then posts a LeaveEvent with code 1 for the given id. showDialog
 * builds the dialog through the private Builder, turns off cancel and shows it, and create
 * inflates the layout and wires both buttons. Commit reads the EditText: on empty text it only
 * shows a toast and leaves the dialog open, and otherwise it stores the text in the event's
 * result, posts the event on the default EventBus and dismisses. Return closes without posting
 * anything.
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
import com.pelnetro.smartcampus.entity.event.LeaveEvent
import org.greenrobot.eventbus.EventBus

/**
 * @description：请假撤回弹框
 */
class LeaveCancelDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, id: String) {
            val dialog = Builder(context).create(id)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private class Builder(private val context: Context) {
        fun create(id: String): LeaveCancelDialog {

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = LeaveCancelDialog(context, R.style.dialog_white)
            // With a null inflate root and WRAP_CONTENT on both axes, the dialog is sized by the
            // content of the layout.
            val layout = inflater.inflate(R.layout.dialog_leave_cancel, null)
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
                // Only the exact empty string is rejected, so a reason made only of spaces passes
                // and is posted as given.
                if (option.isEmpty()) {
                    ToastUtils.showShort("撤回理由")
                } else {
                    val event = LeaveEvent(1, id)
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
