/*
 * Dialog created only through the static showDialog. That method parses the booking JSON into
 * BookingParams to fill the text views and keeps the original JSON string. On confirm the
 * untouched string becomes the event result, so the subscriber receives exactly the booking that
 * was shown, not a re-serialized copy.
 */
package com.pelnetro.smartcampus.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent
import com.pelnetro.smartcampus.entity.params.BookingParams

import org.greenrobot.eventbus.EventBus

/**
 * Shows the booking about to be sent. Confirm posts ClassroomBookEvent type 4 (book) with the JSON
 * as result, then closes; cancel only closes.
 */
class BookConfirmDialog(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun showDialog(context: Context, json: String) {
            // The JSON must carry personIdList, because its size is read for the persons line.
            val params = GsonUtils.fromJson(json, BookingParams::class.java)
            val dialog = BookConfirmDialog(context, R.style.dialog)
            val layout: View = LayoutInflater.from(context).inflate(R.layout.dialog_book_confirm, null)
            // Added with full width and wrapped height; the R.style.dialog theme given above
            // supplies the window's look.
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Building, floor and classroom are joined with no separator between them.
            layout.findViewById<TextView>(R.id.book_confirm_tv_classroom).text =
                "${params.buildingName}${params.floorName}${params.classroom}"
            layout.findViewById<TextView>(R.id.book_confirm_tv_time).text =
                "${params.bookDay} ${params.beginTime}-${params.endTime}"
            layout.findViewById<TextView>(R.id.book_confirm_tv_reason).text = params.topic
            // Shows the number of people in the booking followed by "人".
            layout.findViewById<TextView>(R.id.book_confirm_tv_persons).text = "${params.personIdList.size}人"
            layout.findViewById<TextView>(R.id.book_confirm_tv_cancel).setOnClickListener { dialog.dismiss() }
            layout.findViewById<TextView>(R.id.book_confirm_tv_ok).setOnClickListener {
                // The event is built with an empty string, and its result is then set to the
                // original JSON before it is posted.
                ClassroomBookEvent(4, "").let {
                    it.result = json
                    EventBus.getDefault().post(it)
                }
                // The event is posted before the dialog closes.
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
