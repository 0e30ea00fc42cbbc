/*
 * Binds each TeacherAttendanceResult to one row of item_attendance_sign_in_history for the teacher
 * history list. The record's attendanceTime milliseconds are formatted twice: "HH:mm" fills the
 * time view and "yyyy-MM-dd" fills the date view. The status number is turned into text through
 * TeacherStatusType.toString. The name and address are copied as they are.
 */
package com.pelnetro.smartcampus.module.application.attendance

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils

import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.enum_.TeacherStatusType
import com.pelnetro.smartcampus.entity.result.TeacherAttendanceResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import java.text.SimpleDateFormat

class TeacherSignInHistoryAdapter(context: Context?, list: List<TeacherAttendanceResult>) : CommonAdapter<TeacherAttendanceResult>(context, list) {
    override fun convert(holder: CommonViewHolder, t: TeacherAttendanceResult, position: Int) {
        val history_tv_time = holder.getView(R.id.history_tv_time) as TextView
        val history_tv_date = holder.getView(R.id.history_tv_date) as TextView
        val history_tv_name = holder.getView(R.id.history_tv_name) as TextView
        val history_tv_statue = holder.getView(R.id.history_tv_statue) as TextView
        val history_tv_sign_in_type = holder.getView(R.id.history_tv_sign_in_type) as TextView
        val history_tv_address = holder.getView(R.id.history_tv_address) as TextView
        history_tv_time.text = TimeUtils.millis2String(t.attendanceTime, SimpleDateFormat("HH:mm"))
        history_tv_date.text = TimeUtils.millis2String(t.attendanceTime, SimpleDateFormat("yyyy-MM-dd"))
        history_tv_name.text = t.realName
        // This is the same status number that the history activity compares with enum ordinals
        // when it counts the month.
        history_tv_statue.text = TeacherStatusType.toString(t.status)
        // Every row shows the fixed phone sign-in label, whatever the record contains.
        history_tv_sign_in_type.text = "手机打卡"
        history_tv_address.text = t.address
    }

    /**
     * Every position uses the same row layout, whatever the viewType.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_attendance_sign_in_history
    }

}
