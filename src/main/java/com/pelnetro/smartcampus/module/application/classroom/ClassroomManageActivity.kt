/*
 * Shows the signed-in user's avatar, name, college and phone from the app session. It also links
 * to booking, to the user's own applications and to an audit screen, whose icon is revealed only
 * when the caller passes an audit flag of 1.
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.LogUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.utils.ImageUtils
import com.cyretor.nlframe.widget.CircleImageView

/**
 * Describe:专教管理
 */
class ClassroomManageActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_classroom_manage

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        val bundle = intent.extras
        // Extras are required, since the !! throws when the activity starts without any; a missing
        // AUDIT key reads as 0.
        val audit = bundle!!.getInt(Constants.AUDIT)
        LogUtils.i("audit:$audit")
        // Only the value 1 changes the icon's visibility here; any other value leaves it as the
        // layout defines it.
        if (audit == 1) {
            findViewById<ImageView>(R.id.img_classroom_audit).visibility = View.VISIBLE
        }
        // The avatar URL is the session's file base URL followed by the user's headPic path.
        ImageUtils.showImage(this, findViewById<CircleImageView>(R.id.classroom_apply_img),
                AppSessionUtils.getInstance().fileUrl + appSession.userInfo.headPic)
        findViewById<TextView>(R.id.classroom_apply_name).text = appSession.userInfo.realName
        findViewById<TextView>(R.id.classroom_apply_classname).text = "系别：${appSession.userInfo.collegeName}"
        findViewById<TextView>(R.id.classroom_apply_tel).text = "电话：${appSession.loginInfo.phone}"
        findViewById<ImageView>(R.id.img_classroom_apply).setOnClickListener { jumpToActivity(ClassroomBookActivity::class.java) }
        findViewById<ImageView>(R.id.img_classroom_my_apply).setOnClickListener { jumpToActivity(MyClassroomApplyActivity::class.java) }
        findViewById<ImageView>(R.id.img_classroom_audit).setOnClickListener { jumpToActivity(MyClassroomAuditActivity::class.java) }
    }

}
