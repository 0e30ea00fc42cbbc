/*
 * Asks for a rejection reason, then posts a LeaveEvent with code 5 for the given id. The private
 * Builder's create inflates the layout and sets two click handlers, and showDialog makes the
 * dialog non-cancelable and shows it. Commit takes the EditText text and, when it is empty, only
 * toasts and keeps the dialog up; when it is not empty, it puts the text in the event's result,
 * posts it on the default EventBus and dismisses. Return dismisses with no event.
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
 * @description：请假驳回弹框
 */
class LeaveRejectDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, id: String) {
            val dialog = Builder(context).create(id)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    private class Builder(private val context: Context) {
        fun create(id: String): LeaveRejectDialog {

            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialog = LeaveRejectDialog(context, R.style.dialog_white)
            // The layout has no parent at inflate time, so only the WRAP_CONTENT params given to
            // addContentView size the dialog.
            val layout = inflater.inflate(R.layout.dialog_leave_reject, null)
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
                // The check is isEmpty, not isBlank, so whitespace-only input is accepted as a
                // reason.
                if (option.isEmpty()) {
                    ToastUtils.showShort("驳回理由")
                } else {
                    val event = LeaveEvent(5, id)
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
