/*
 * Builds date-time pickers with TimePickerBuilder. createDatePicker shows whichever fields the
 * caller's type flags enable. createPeriodPicker chains two pickers: the first lets the user
 * choose year through minute, starting from now. Its selection opens a second picker limited to
 * hours and minutes between the chosen moment and 23:59 of that day. Only the second picker's
 * choice reaches the caller's listener.
 */
package com.cyretor.nlframe.utils.picker

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class PickerUtils(private val context: Context) {
    var options1Items: ArrayList<String> = arrayListOf()
    var options2Items: ArrayList<ArrayList<PickerDateBean>> = arrayListOf()


    /**
     * The flags in type follow the label order year, month, day, hour, minute, second, so for
     * example false, false, false, true, true, false shows only hour and minute.
     */
    fun createDatePicker(
        type: BooleanArray?,
        onTimeSelectListener: OnTimeSelectListener
    ): TimePickerView {
        return TimePickerBuilder(context, onTimeSelectListener)
            .setType(type)
            .setLabel("年", "月", "日", "时", "分", "")
            .build()
    }

    fun createPeriodPicker(onTimeSelectListener: OnTimeSelectListener): TimePickerView {

        // The earliest selectable moment is the time this picker is built, not the time it is
        // shown.
        val minDate = Calendar.getInstance() //最小就是现在，可以再修改
        minDate.time = TimeUtils.getNowDate()

        return TimePickerBuilder(
            context,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    val selectDate = Calendar.getInstance()
                    selectDate.time = date
                    val selectEndDate = Calendar.getInstance()
                    // Only year, month, day, hour and minute are set, so seconds and milliseconds
                    // keep the current clock's values. For example, choosing 10:15 on some day
                    // gives a second range from 10:15 to 23:59 of that same day.
                    selectEndDate.set(
                        selectDate[Calendar.YEAR],
                        selectDate[Calendar.MONTH],
                        selectDate[Calendar.DAY_OF_MONTH],
                        23,
                        59
                    )
                    // A new picker is built and shown on every first selection, and it forwards
                    // its date to the caller's listener.
                    TimePickerBuilder(context, onTimeSelectListener)
                        .setType(booleanArrayOf(false, false, false, true, true, false))
                        .setRangDate(selectDate, selectEndDate)
                        .setLabel("", "", "", "时", "分", "")
                        .build().show()
                }
            })
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setRangDate(minDate, null)
            .setLabel("年", "月", "日", "时", "分", "")
            .build()
    }

}
