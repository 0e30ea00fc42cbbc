/*
 * Binds each schedule item into a "current class" row: room, name, time range, teacher name and
 * photo, a status look and a section label. The photo address is built from a file base URL read
 * once per adapter plus the item's teacherPic. Status 0, 1 and 2 each set a row background, a
 * status icon and a label together. Sections 1 to 10 set a "第N节" label. Any other status or
 * section value leaves those views as they were.
 */
package com.pelnetro.smartcampus.module.application.course

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView

class ClassNowDataAdapter(
    context: Context?,
    list: List<ClassScheduleResult>
) : CommonAdapter<ClassScheduleResult>(context, list) {

    /**
     * Read once when the adapter is built, so every row of this adapter uses the same base even if
     * the session value changes later.
     */
    private val ossUrl = AppSessionUtils.getInstance().fileUrl

    override fun getLayoutId(viewType: Int): Int = R.layout.item_class_now_data

    @SuppressLint("SetTextI18n")
    override fun convert(holder: CommonViewHolder, t: ClassScheduleResult, position: Int) {
        LogUtils.i(t.toString())
        val tv_class_room = holder.getView<TextView>(R.id.tv_classroom)
        val tv_class_Name = holder.getView<TextView>(R.id.tv_classname)
        val tv_class_time = holder.getView<TextView>(R.id.tv_classtime)
        val tv_class_teacheName = holder.getView<TextView>(R.id.tv_teacher_name)
        val img_Teacher = holder.getView<CircleImageView>(R.id.classnow_apply_img)
        val img_Status = holder.getView<ImageView>(R.id.img_class_status)
        val tv_status = holder.getView<TextView>(R.id.tv_class_status)
        val tv_num = holder.getView<TextView>(R.id.tv_num)
        val rl_class_now = holder.getView<RelativeLayout>(R.id.rl_class_now)


        tv_class_room.text = t.classroom
        tv_class_Name.text = t.className
        // Both values go straight into the template, so a beginTime of 08:00 and an endTime of
        // 08:45 give 08:00~08:45.
        tv_class_time.text = "${t.beginTime}~${t.endTime}"
        tv_class_teacheName.text = t.teacherName

        // The base and teacherPic are joined with no separator added, so any slash between them
        // has to come from one of the two values.
        ImageUtils.showImage(holder.itemView.context, img_Teacher, "$ossUrl${t.teacherPic}")

        // Background, icon and label always change together for one status: 0 is not started, 1 is
        // in class, 2 is finished.
        when (t.status) {
            0 -> {
                rl_class_now.setBackgroundResource(R.drawable.weikaishi_bg)
                img_Status.setBackgroundResource(R.drawable.weikaishi_img)
                tv_status.text = "未开始"
            }
            1 -> {
                rl_class_now.setBackgroundResource(R.drawable.shangkezhong_bg)
                img_Status.setBackgroundResource(R.drawable.shangkezhong_img)
                tv_status.text = "上课中"
            }
            2 -> {
                rl_class_now.setBackgroundResource(R.drawable.yijieshu_bg)
                img_Status.setBackgroundResource(R.drawable.yijieshu_img)
                tv_status.text = "已结束"
            }
        }
        // The labels match the numerals ClassAllAdapter uses, with 第 and 节 around them, so section
        // 3 reads 第三节.
        when (t.section) {
            1 -> {
                tv_num.text = "第一节"
            }
            2 -> {
                tv_num.text = "第二节"
            }
            3 -> {
                tv_num.text = "第三节"
            }
            4 -> {
                tv_num.text = "第四节"
            }
            5 -> {
                tv_num.text = "第五节"
            }
            6 -> {
                tv_num.text = "第六节"
            }
            7 -> {
                tv_num.text = "第七节"
            }
            8 -> {
                tv_num.text = "第八节"
            }
            9 -> {
                tv_num.text = "第九节"
            }
            10 -> {
                tv_num.text = "第十节"
            }
        }
    }
}
