/*
 * Adapts a list of CheckTimeValidResult entries for CommonAdapter, giving every row the
 * item_book_time layout and one text line built from the entry's start and end time.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.content.Context
import android.widget.TextView

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.CheckTimeValidResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class BookTimeAdapter(context: Context?, list: List<CheckTimeValidResult>) :
    CommonAdapter<CheckTimeValidResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_book_time
    }

    override fun convert(holder: CommonViewHolder, t: CheckTimeValidResult, position: Int) {
        // Start and end are joined with " - ", so a start of 08:00 and an end of 09:40 show as
        // "08:00 - 09:40".
        holder.getView<TextView>(R.id.tv_book_time).text = t.startTime + " - " + t.endTime
    }
}
