/*
 * Collects user feedback made of a type picked from four radio options, text content, a contact
 * string and up to three images. Adding an image opens the picker, and onActivityResult uploads
 * the first picked file. Only after a successful upload does it store the returned string in
 * mImageList and the media in mSelectList, then refresh the grid. The two lists stay parallel by
 * index, because deletion removes the same position from both. Submitting joins mImageList into
 * params.attach, posts the FeedbackParams and closes the screen on success.
 */
package com.pelnetro.smartcampus.module.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.allen.library.SuperButton
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CommonApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.FeedbackParams
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.FileUploadHelper
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.gridimage.FullyGridLayoutManager
import com.cyretor.nlframe.widget.gridimage.GridImageAdapter

/**
 * 意见反馈
 */
class FeedBackActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    /**
     * The adapter is created in initGalleryView, so it is null until init has run.
     */
    private var mImageAdapter: GridImageAdapter? = null
    /**
     * These are the picked media shown in the grid and used for preview, kept in the same order as
     * mImageList.
     */
    private val mSelectList = mutableListOf<LocalMedia>()
    /**
     * These are the strings returned by successful uploads, one per entry in mSelectList.
     */
    private val mImageList = mutableListOf<String>()
    /**
     * A single params object is reused, so the type set by the radio listener carries into every
     * submit. If no option is ever checked, type keeps its initial FeedbackParams value.
     */
    private val params = FeedbackParams()

    private fun initView() {
        initGalleryView()
        findViewById<RadioGroup>(R.id.feedback_rg_option)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {

                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // Any checked id not listed here leaves type unchanged.
                    when (checkedId) {
                        R.id.feedback_rb_option1 -> params.type = 1
                        R.id.feedback_rb_option2 -> params.type = 2
                        R.id.feedback_rb_option3 -> params.type = 3
                        R.id.feedback_rb_option4 -> params.type = 4
                    }
                }
            })
        findViewById<SuperButton>(R.id.feedback_btn_submit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    submitFeedback()
                }
            })
    }

    private fun initGalleryView() {
        // The image grid has three columns.
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        mImageAdapter = GridImageAdapter(this, object : GridImageAdapter.onPicClickListener {
            override fun onAddPicClick() {
                // onActivityResult does not check the request code, so any RESULT_OK result is
                // handled as a picker result.
                ImageUtils.selectImage(this@FeedBackActivity, PictureConfig.CHOOSE_REQUEST)
            }

            override fun onDeletePicClick(position: Int) {
                // Removing the same index from both lists keeps each image's media and uploaded
                // string aligned.
                mSelectList.removeAt(position)
                mImageList.removeAt(position)
            }
        })
        findViewById<RecyclerView>(R.id.feedback_rl_image).run {
            layoutManager = manager
            // The grid accepts at most three images.
            mImageAdapter?.setSelectMax(3)
            adapter = mImageAdapter
            mImageAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, v: View?) {
                    // The position indexes mSelectList, so preview runs only when at least one
                    // image exists.
                    if (mSelectList.isNotEmpty()) {
                        PictureSelector.create(this@FeedBackActivity)
                            .externalPicturePreview(position, mSelectList, 0)
                    }
                }
            })
        }
    }

    private fun submitFeedback() {
        val content = findViewById<EditText>(R.id.feedback_et_content).text.toString().trim()
        // The contact is taken as typed, while the content is trimmed.
        val contact = findViewById<EditText>(R.id.feedback_et_contact).text.toString()

        val imageResult = StringBuffer()
        when {
            // After trimming, content with fewer than 2 characters shows the toast and sends no
            // request.
            content.length < 2 -> ToastUtils.showShort("反馈内容最少需要10个字以上")
            else -> {
                params.content = content
                params.contact = contact
                // 多张图片地址以 ^_^ 拼接
                repeat(mImageList.size) {
                    if (it > 0) {
                        imageResult.append("^_^")
                    }
                    imageResult.append(mImageList[it])
                }
                params.attach = imageResult.toString()
                HttpHelper.create(CommonApi::class.java)
                    .submitFeedback(params)
                    .compose(BaseObservable())
                    .subscribe(object : ProgressObserver<Boolean>(this) {
                        override fun onHandleSuccess(data: Boolean) {
                            ToastUtils.showShort("意见已反馈")
                            finish()
                        }
                    })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker leaves the lists untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Only index 0 of the picked list is used, so each pick adds one image.
            with(PictureSelector.obtainMultipleResult(data)) {
                val media = this[0] as LocalMedia
                // The lists change only inside onHandleSuccess, so a failed upload adds nothing.
                FileUploadHelper().uploadFile(1, media.path, object : ProgressObserver<String>(this@FeedBackActivity) {
                    override fun onHandleSuccess(data: String) {
                        mImageList.add(data)
                        // Inserting at index size appends, giving the media the same index as the
                        // string just added to mImageList.
                        mSelectList.add(mSelectList.size, media)
                        // The adapter is handed the same list object and then redrawn in full.
                        mImageAdapter?.setList(mSelectList)
                        mImageAdapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }

    override fun initContentView() = R.layout.activity_feedback
}
