/*
 * Shows the booking-sent dialog through the static showDialog, which builds the dialog with the
 * app's dialog theme, inflates its layout, fills an optional message and wires the OK text before
 * showing it.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent

import org.greenrobot.eventbus.EventBus

/**
 * Tells that the booking was sent. Its button posts ClassroomBookEvent type 5 (back to the booking
 * hub) and closes; only the button closes it.
 */
class BookConfirmSuccessDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, message: String) {
            val dialog = BookConfirmSuccessDialog(context, R.style.dialog)
            // Inflated with no parent, so its size comes only from the params given to
            // addContentView below: full width, height wrapped to the content.
            val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_book_confirm_success, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // An empty message leaves the layout's own default text in place.
            if (!TextUtils.isEmpty(message)) {
                layout.findViewById<TextView>(R.id.book_success_tv_message).text = message
            }
            layout.findViewById<TextView>(R.id.book_success_tv_ok).setOnClickListener {
                EventBus.getDefault().post(ClassroomBookEvent(5, ""))
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.show()
        }
    }
}
