/*
 * Lets the user file a repair request and attach up to three photos. Each photo is uploaded as
 * soon as it is picked, and the address the server returns goes into mImageList, while the picked
 * media goes into mSelectList at the same index. Deleting a photo removes that index from both
 * lists, so they stay parallel. On submit, four form fields are checked, the uploaded addresses
 * are joined into one string and sent with saveRepair, and on success the record screen opens and
 * this screen closes.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.RepairApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.RepairParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.FileUploadHelper
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.utils.picker.PickerUtils
import com.cyretor.nlframe.widget.gridimage.FullyGridLayoutManager
import com.cyretor.nlframe.widget.gridimage.GridImageAdapter
import java.text.SimpleDateFormat
import java.util.Date

class RepairActivity : BaseActivity() {

    var mImageAdapter: GridImageAdapter? = null
    val mSelectList = mutableListOf<LocalMedia>()
    /**
     * Filled only by successful uploads in onActivityResult, one entry per entry of mSelectList
     * and in the same order.
     */
    val mImageList = mutableListOf<String>() //记录上传返回的地址

    override fun initContentView(): Int = R.layout.activity_repair

    /**
     * One instance is kept for the whole screen, and submitRepair overwrites its fields on every
     * attempt.
     */
    private val params = RepairParams()

    override fun init(savedInstanceState: Bundle?) {

        initTitleBar()

        initView()

        initGalleryView()

    }

    private fun initView() {

        //设置初始值
        val userInfo = appSession.userInfo
        // The reporter name is taken from the session and shown as read-only text, not typed by
        // the user.
        findViewById<TextView>(R.id.report_repair_tv_name).text = userInfo.realName

        //时间选择器
        val timePicker = PickerUtils(this).createDatePicker(
            booleanArrayOf(true, true, true, true, true, false),
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {

                    // The picked date is written back as text formatted to the minute with pattern
                    // yyyy-MM-dd HH:mm, and that text is what submitRepair sends as the
                    // appointment time.
                    findViewById<TextView>(R.id.report_repair_et_appointment_time).text =
                        TimeUtils.date2String(date, SimpleDateFormat("yyyy-MM-dd HH:mm"))

                }

            }
        )

        findViewById<TextView>(R.id.report_repair_tv_record).setOnClickListener {

            jumpToActivity(RepairRecordActivity::class.java)

        }

        findViewById<TextView>(R.id.report_repair_et_appointment_time).setOnClickListener {

            timePicker.show()

        }

        findViewById<Button>(R.id.report_repair_et_invite_visitors).setOnClickListener {

            submitRepair()

        }

    }

    /**
     * 初始化相册
     */
    private fun initGalleryView() {

        // Follows the GridLayoutManager argument order: three columns, vertical, not reversed.
        val manager = FullyGridLayoutManager(
            this, 3,
            GridLayoutManager.VERTICAL, false
        )

        mImageAdapter = GridImageAdapter(this, object : GridImageAdapter.onPicClickListener {
            override fun onAddPicClick() {

                ImageUtils.selectImage(this@RepairActivity, PictureConfig.CHOOSE_REQUEST)

            }

            override fun onDeletePicClick(index: Int) {
                // Removing the same index from both lists keeps each media item matched with its
                // uploaded address.
                mSelectList.removeAt(index)
                mImageList.removeAt(index)
            }
        })
        findViewById<RecyclerView>(R.id.report_repair_rl_image).layoutManager = manager
        mImageAdapter!!.setSelectMax(3)
        findViewById<RecyclerView>(R.id.report_repair_rl_image).adapter = mImageAdapter
        mImageAdapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                if (mSelectList.isNotEmpty()) {
                    // The preview receives mSelectList and the tapped position, so it relies on
                    // the grid order matching mSelectList.
                    PictureSelector.create(this@RepairActivity)
                        .externalPicturePreview(
                            position,
                            mSelectList,
                            0
                        )
                }
            }
        })

    }

    /**
     * 提交报修
     */
    private fun submitRepair() {

        val contactInfo = findViewById<EditText>(R.id.report_repair_et_contact_info).text.toString()
        val appointmentTime = findViewById<TextView>(R.id.report_repair_et_appointment_time).text.toString()
        // Address and description are trimmed, so whitespace alone fails their checks; contact and
        // time are checked as typed.
        val address = findViewById<EditText>(R.id.report_repair_et_address).text.toString().trim()
        val content = findViewById<EditText>(R.id.report_repair_et_problem_desc).text.toString().trim()

        if (contactInfo.isEmpty()) {
            ToastUtils.showShort("联系方式不能为空")
            return
        }
        if (appointmentTime.isEmpty()) {
            ToastUtils.showShort("预约时间不能为空")
            return
        }
        if (address.isEmpty()) {
            ToastUtils.showShort("报修地址不能为空")
            return
        }
        if (content.isEmpty()) {
            ToastUtils.showShort("问题描述不能为空")
            return
        }

        params.address = address
        params.content = content
        params.contact = contactInfo
        params.appointmentTime = appointmentTime

        // Joins the addresses with the separator ^_^, which RepairDetailActivity splits on. For
        // example, two uploads x and y give x^_^y, one upload gives just x, and none gives an
        // empty string.
        val strBuffer = StringBuffer()
        for (i in mImageList.indices) {
            if (i > 0) strBuffer.append("^_^")
            strBuffer.append(mImageList[i])
        }
        params.pics = strBuffer.toString()

        HttpHelper
            .create(RepairApi::class.java)
            .saveRepair(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this@RepairActivity) {
                override fun onHandleSuccess(data: Boolean) {

                    ToastUtils.showShort("报修已提交")
                    // The record screen is opened before finish, so going back from it does not
                    // return to the submitted form.
                    jumpToActivity(RepairRecordActivity::class.java)
                    finish()

                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with RESULT_OK is handled as a picture pick; the request code is not checked.
        if (resultCode == Activity.RESULT_OK) {

            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            // Only the first selected item is uploaded: its compressed file, which the picker
            // writes, where there is one (path may be a content:// address).
            val media = selectList[0]
            FileUploadHelper().uploadFile(
                1,
                if (media.compressPath.isNullOrEmpty()) media.path else media.compressPath, object : ProgressObserver<String>(this) {
                    override fun onHandleSuccess(data: String) {

                        // Both lists grow only after the upload succeeds, so a failed upload adds
                        // nothing to either list.
                        mImageList.add(data)
                        mSelectList.add(mSelectList.size, media)

                        // The adapter is handed the same mSelectList, then redrawn so the new
                        // thumbnail appears.
                        mImageAdapter!!.setList(mSelectList)
                        mImageAdapter!!.notifyDataSetChanged()

                    }
                })

        }
    }
}
