/*
 * Shows one repair record passed in as the serializable extra KEY_DATA. Text fields are filled
 * straight from the record, and sentTime and finishTime are formatted from milliseconds. The pics
 * string is split on ^_^ and each piece is prefixed with the session file URL to build a
 * horizontal image strip. The completion time and handling opinion rows are shown only when
 * finishTime is present.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.ImageAdapter
import com.pelnetro.smartcampus.entity.result.RepairResult
import com.pelnetro.smartcampus.utils.AppSessionUtils

class RepairDetailActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_repair_detail

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        initView()

    }

    private fun initView() {

        // The extra has to be present and be a RepairResult, because the cast to a non-null type
        // throws otherwise.
        val data = intent.getSerializableExtra("KEY_DATA") as RepairResult

        findViewById<TextView>(R.id.repair_detail_tv_work_order_number).text = data.no
        findViewById<TextView>(R.id.repair_detail_tv_repairer).text = data.reporter
        findViewById<TextView>(R.id.repair_detail_tv_repair_time).text = TimeUtils.millis2String(data.sentTime)
        findViewById<TextView>(R.id.repair_detail_tv_appointment_time).text = data.appointmentTime
        findViewById<TextView>(R.id.repair_detail_tv_repair_reason).text = data.content

        //图片
        val imageList = mutableListOf<String>()
        if(!TextUtils.isEmpty(data.pics)){
            // Splitting x^_^y gives two images, fileUrl+x and fileUrl+y; an empty pics string
            // skips this loop.
            for (item in data.pics.split("^_^")) {
                imageList.add(AppSessionUtils.getInstance().fileUrl + item)
            }
        }

        // With no images the list gets no adapter and stays empty.
        if (imageList.size>0){
            val adapter = ImageAdapter(this@RepairDetailActivity, imageList)
            findViewById<RecyclerView>(R.id.repair_detail_report_rv).run {
                layoutManager = LinearLayoutManager(this@RepairDetailActivity, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
            }
        }

        // These rows are only ever made visible here; otherwise they keep the visibility set in
        // the layout.
        if(data.finishTime!=null){
            findViewById<LinearLayout>(R.id.repair_detail_ll_complete_time).visibility =  View.VISIBLE
            findViewById<LinearLayout>(R.id.repair_detail_ll_handling_opinions).visibility = View.VISIBLE
            findViewById<TextView>(R.id.repair_detail_tv_complete_time).text =
                TimeUtils.millis2String(data.finishTime)
            findViewById<TextView>(R.id.repair_detail_tv_handling_opinions).text = data.result
        }

    }
}
