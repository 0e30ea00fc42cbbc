/*
 * Confirmation dialog that is only set up through the static showDialog, which inflates the
 * attendance layout, wires its two buttons and shows the dialog. Confirm first dismisses the
 * dialog and then posts an AttendanceEvent carrying the caller's type on the default EventBus.
 * Cancel only dismisses, so nothing is posted.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.AttendanceEvent
import org.greenrobot.eventbus.EventBus

/**
 * @description：不在考勤范围内时确认是否继续签到的弹框，确定后发出该类型的 AttendanceEvent
 */
class AttendanceDialog(context: Context) : Dialog(context) {

    companion object {
        fun showDialog(context: Context, type: Int) {
            val dialog = AttendanceDialog(context)
            // With a null parent, the layout's root parameters are dropped and the dialog window
            // decides the size.
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_attendance, null)
            dialog.setContentView(layout)
            layout.findViewById<Button>(R.id.attendance_dialog_btn_confirm).setOnClickListener {
                dialog.dismiss()
                // The type is passed through unchanged, so subscribers tell the requests apart by
                // it.
                EventBus.getDefault().post(AttendanceEvent(type))
            }
            layout.findViewById<Button>(R.id.attendance_dialog_btn_cancel).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
