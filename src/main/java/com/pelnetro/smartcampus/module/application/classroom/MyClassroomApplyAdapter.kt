/*
 * Fills each row of a classroom booking list from one ClassroomBookResult, writing the time range,
 * the creation date with its weekday, the name, the place and the topic into item_classroom_book.
 * The row's button bar is always hidden, and the status image shows one of four pictures chosen by
 * the booking status.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ClassroomBookResult
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class MyClassroomApplyAdapter(mContext: Context?, mList: List<ClassroomBookResult>, stats: Int) :
    CommonAdapter<ClassroomBookResult>(mContext, mList) {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_classroom_book
    }

    private val bookStats = stats

    override fun convert(holder: CommonViewHolder, t: ClassroomBookResult, position: Int) {
        LogUtils.i(t.toString())
        val tvTime = holder.getView(R.id.tv_classroom_book_time) as TextView
        val tvCreate = holder.getView(R.id.tv_classroom_book_create) as TextView
        val tvName = holder.getView(R.id.tv_classroom_book_name) as TextView
        val tvClass = holder.getView(R.id.tv_classroom_book_class) as TextView
        val tvReason = holder.getView(R.id.tv_classroom_book_reason) as TextView
        val imgStatus = holder.getView(R.id.img_book_status) as ImageView
        val llButtons = holder.getView(R.id.ll_classroom_book_buttons) as LinearLayout

        // Shown as "beginTime-endTime": the two strings are joined by a dash and not otherwise
        // changed.
        tvTime.text = t.beginTime + "-" + t.endTime

        val date = TimeUtils.stampToDateYear(t.createTime)
        tvCreate.text = date + " " + TimeUtils.getWeek(date)

        tvName.text = t.bookName
        // The three parts are joined with no separator, so building "A", floor "3F" and classroom
        // "301" read "A3F301".
        tvClass.text = t.buildingName + t.floorName + t.classroom
        tvReason.text = t.topic
        // Both are set on every bind because row views are reused, so the buttons stay hidden and
        // the status image stays visible.
        llButtons.visibility = View.GONE
        imgStatus.visibility = View.VISIBLE
        // Statuses 1 to 4 pick the waiting-for-audit, booked, rejected and finished images; any
        // other value sets no image.
        when (t.status) {
            1 -> {
                imgStatus.setImageResource(R.mipmap.wait_audit_img)
            }
            2 -> {
                imgStatus.setImageResource(R.mipmap.book_successed_img)
            }
            3 -> {
                imgStatus.setImageResource(R.mipmap.reject_img)
            }
            4 -> {
                imgStatus.setImageResource(R.mipmap.book_finished_img)
            }
            else -> {
            }
        }

    }

}
