/*
 * Binds each class-schedule item into one row of the full list: classroom and class name as text,
 * plus a section numeral and a background colour picked from the section number. The class extends
 * CommonAdapter, supplying the row layout through getLayoutId and filling a holder's views for one
 * item in convert.
 */
package com.pelnetro.smartcampus.module.application.course

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.entity.result.ClassScheduleResult
import com.cyretor.nlframe.base.CommonAdapter
import com.cyretor.nlframe.base.CommonViewHolder

class ClassAllAdapter(context: Context?, list: List<ClassScheduleResult>) : CommonAdapter<ClassScheduleResult>(context, list) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_class_all

    /**
     * Every call sets every view it touches, including on the fallback branch, so what a row shows
     * depends only on the item passed in.
     */
    override fun convert(holder: CommonViewHolder, t: ClassScheduleResult, position: Int) {
        // Logs the whole item each time a row is bound, so scrolling through a long list writes
        // one log line per bound row.
        LogUtils.i(t.toString())
        val tv_room = holder.getView<TextView>(R.id.tv_class_room)
        val tv_content = holder.getView<TextView>(R.id.tv_class_name)
        val tv_num = holder.getView<TextView>(R.id.tv_section)
        val rl_class = holder.getView<RelativeLayout>(R.id.rl_class_all)
        tv_room.text = t.classroom
        tv_content.text = t.className
        // Sections 1 to 10 get a Chinese numeral, with blue backgrounds on odd sections and yellow
        // on even ones. Any other value clears both, so a reused row keeps none of the last item's.
        when (t.section) {
            // Example: section 4 shows 四 on the yellow background and section 7 shows 七 on the
            // blue one, while 0 or 11 reaches the else branch.
            1 -> {
                tv_num.text = "一"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_blue_bg)
            }
            2 -> {
                tv_num.text = "二"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_yellow_bg)
            }
            3 -> {
                tv_num.text = "三"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_blue_bg)
            }
            4 -> {
                tv_num.text = "四"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_yellow_bg)
            }
            5 -> {
                tv_num.text = "五"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_blue_bg)
            }
            6 -> {
                tv_num.text = "六"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_yellow_bg)
            }
            7 -> {
                tv_num.text = "七"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_blue_bg)
            }
            8 -> {
                tv_num.text = "八"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_yellow_bg)
            }
            9 -> {
                tv_num.text = "九"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_blue_bg)
            }
            10 -> {
                tv_num.text = "十"
                rl_class.setBackgroundResource(R.drawable.kechengbiao_yellow_bg)
            }
            else -> {
                tv_num.text = ""
                rl_class.background = null
            }
        }
    }
}
