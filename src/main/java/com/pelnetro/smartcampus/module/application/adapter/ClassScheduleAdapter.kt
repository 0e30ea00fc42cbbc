/*
 * Binds each ClassScheduleResult to a course row with course name, status, classroom, teacher name
 * and teacher photo. The status integer sets the label text, a leading icon and the text colour
 * together. The photo address is the session's file prefix, read once at construction, followed by
 * teacherPic.
 */
package com.pelnetro.smartcampus.module.application.adapter

import android.content.Context
import android.widget.TextView
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView

class ClassScheduleAdapter(mContext: Context?, mList: List<ClassScheduleResult>) :
    CommonAdapter<ClassScheduleResult>(mContext, mList) {

    private val ossUrl: String

    init {
        //oss地址前缀
        ossUrl = AppSessionUtils.getInstance().fileUrl
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_class_schedule
    }

    override fun convert(holder: CommonViewHolder, t: ClassScheduleResult, position: Int) {
        val tvName: TextView = holder[R.id.class_schedule_tv_name]
        val tvStatus: TextView = holder[R.id.class_schedule_tv_status]
        val tvTime: TextView = holder[R.id.class_schedule_tv_time]
        val tvClassRoom: TextView = holder[R.id.class_schedule_tv_classroom]
        val civTeacher: CircleImageView = holder[R.id.class_schedule_civ_teacher]
        val tvTeacher: TextView = holder[R.id.class_schedule_tv_teacher]
        tvName.text = t.courseName
        // Only 0, 1 and 2 are handled, giving not started, in class and ended. Any other value
        // sets nothing, so a reused row keeps the status label, icon and colour it showed before.
        when (t.status) {
            0 -> {
                tvStatus.text = "未开始"
                // The icon goes in the start slot at its own intrinsic size, and the other three
                // slots are cleared with null.
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mContext.resources.getDrawable(
                        R.drawable.ic_course_no_start
                    ), null, null, null
                )
                tvStatus.setTextColor(mContext.resources.getColor(R.color.orange))
            }
            1 -> {
                tvStatus.text = "上课中"
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mContext.resources.getDrawable(
                        R.drawable.ic_course_in_class
                    ), null, null, null
                )
                tvStatus.setTextColor(mContext.resources.getColor(R.color.brandColor))
            }
            2 -> {
                tvStatus.text = "已结束"
                tvStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mContext.resources.getDrawable(
                        R.drawable.ic_course_end
                    ), null, null, null
                )
                tvStatus.setTextColor(mContext.resources.getColor(R.color.textGray))
            }
        }
        tvClassRoom.text = t.classroom
        tvTeacher.text = t.teacherName
        // For a prefix P and a teacherPic of "t.jpg", the loaded address is P directly followed by
        // t.jpg with no separator added, so the prefix or the path must carry the slash.
        ImageUtils.showImage(mContext, civTeacher, ossUrl + t.teacherPic)
    }
}
