/*
 * Binds each ClassroomBookResult to an item_classroom_book row: booking time, creation date with
 * weekday, name, location and topic. The stats value given at construction chooses the mode: 1
 * shows the reject and pass buttons, and 998 shows a status icon instead. Each item's own status
 * picks that icon and decides whether the reject remark row appears. The two buttons post a
 * ClassroomBookEvent to the default EventBus, carrying the item id and the item as JSON, and leave
 * the handling to whatever subscribes.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.event.ClassroomBookEvent
import com.pelnetro.smartcampus.entity.result.ClassroomBookResult
import com.pelnetro.smartcampus.utils.TimeUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * @describe: 闲置教室 单个预约 Adapter
 */
class MyClassroomAuditAdapter(context: Context?, list: List<ClassroomBookResult>,stats:Int) :
    CommonAdapter<ClassroomBookResult>(context, list) {

    /**
     * Fixed for the adapter's lifetime. A value other than 1 or 998 changes the visibility of
     * neither the button row nor the icon, so both keep whatever the layout declares.
     */
    private val bookStats: Int = stats

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_classroom_book
    }

    /**
     * A status outside 1–4 matches no branch below, so the remark row's visibility and the icon
     * image are left as they already were.
     */
    override fun convert(holder: CommonViewHolder, t: ClassroomBookResult, position: Int) {
        LogUtils.i(t.toString())
        val bookTime = holder.getView<TextView>(R.id.tv_classroom_book_time)
        val bookCreateTime = holder.getView<TextView>(R.id.tv_classroom_book_create)
        val bookName = holder.getView<TextView>(R.id.tv_classroom_book_name)
        val bookClass = holder.getView<TextView>(R.id.tv_classroom_book_class)
        val bookReason = holder.getView<TextView>(R.id.tv_classroom_book_reason)
        val imgStatus = holder.getView<ImageView>(R.id.img_book_status)
        val bookButtons = holder.getView<LinearLayout>(R.id.ll_classroom_book_buttons)
        val rejectReasonLL = holder.getView<LinearLayout>(R.id.ll_classroom_book_reject_reason)
        val rejectReasonTv = holder.getView<TextView>(R.id.tv_classroom_book_reject_reason)
        val stvReject = holder.getView<SuperTextView>(R.id.stv_classroom_book_reject)
        val stvPass = holder.getView<SuperTextView>(R.id.stv_classroom_book_pass)

        // The two times are joined with a hyphen, for example "08:00" and "09:40" give
        // "08:00-09:40".
        bookTime.text = t.beginTime + "-" + t.endTime
        val createDate = TimeUtils.stampToDateYear(t.createTime)
        // The weekday is worked out from the same formatted date string and appended after a
        // space.
        bookCreateTime.text = createDate + " " + TimeUtils.getWeek(createDate)
        bookName.text = t.bookName
        // Building, floor and classroom are joined with no separator between them.
        bookClass.text = t.buildingName + t.floorName + t.classroom
        bookReason.text = t.topic
        // 1: 待审核列表，显示操作按钮；998: 历史列表，显示状态图标
        when(bookStats){
            1->{
                bookButtons.visibility = View.VISIBLE
                imgStatus.visibility = View.GONE
            }
            998->{
                bookButtons.visibility = View.GONE
                imgStatus.visibility = View.VISIBLE
            }
        }

        // 1: 待审核 2: 通过 3: 驳回 4: 已结束
        when(t.status){
            1->{
                rejectReasonLL.visibility = View.GONE
                imgStatus.setImageResource(R.mipmap.wait_audit_img)
            }
            2->{
                rejectReasonLL.visibility = View.GONE
                imgStatus.setImageResource(R.mipmap.pass_img)
            }
            // Only a rejected booking shows the remark row, and the remark text goes into it.
            3->{
                rejectReasonLL.visibility = View.VISIBLE
                rejectReasonTv.text = t.remark
                imgStatus.setImageResource(R.mipmap.reject_img)
            }
            4->{
                rejectReasonLL.visibility = View.GONE
                imgStatus.setImageResource(R.mipmap.book_finished_img)
            }
        }


        // 事件类型 1: 驳回
        stvReject.setOnClickListener {
            // Type 1 together with the item id. The listener holds the item t from this bind, and
            // the whole item also travels as JSON in result.
            val classroomBookEvent = ClassroomBookEvent(1,t.id)
            classroomBookEvent.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(classroomBookEvent)
        }

        // 事件类型 2: 通过
        stvPass.setOnClickListener {
            // Same as the reject button, but with type 2.
            val classroomBookEvent = ClassroomBookEvent(2,t.id)
            classroomBookEvent.result = GsonUtils.toJson(t)
            EventBus.getDefault().post(classroomBookEvent)
        }

    }
}
