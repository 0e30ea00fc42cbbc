/*
 * Shows the profile passed in as a UserResult and lets the user replace the avatar. A picked
 * picture arrives in onActivityResult and is uploaded through FileUploadHelper. Only after that
 * upload returns a server path does changePhoto send the path to UserApi. On success the avatar is
 * redrawn from the local file and a UserInfoEvent is posted on EventBus, with localImgPath and
 * uploadImgPath carrying state between these asynchronous steps.
 */
package com.pelnetro.smartcampus.module.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.UserInfoEvent
import com.pelnetro.smartcampus.entity.params.UserParams
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.FileUploadHelper
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.luck.picture.lib.PictureSelector
import com.cyretor.nlframe.utils.ImageUtils
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus

class PersonalInfoActivity : BaseActivity() {
    var localImgPath  = "" //本地图片缓存路径
    var uploadImgPath = "" //已上传图片返回路径

    override fun initContentView(): Int {
        return R.layout.activity_user_info
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        // The caller must put a UserResult under "KEY_DATA"; if the intent has no extras, the !!
        // operator throws here.
        val userResult = intent.extras!!.getSerializable("KEY_DATA") as UserResult

        val phone = appSession.loginInfo.phone
        // Until a new picture is picked, the preview dialog uses the server headPic URL.
        if (userResult.headPic != null) {
            localImgPath = AppSessionUtils.getInstance().fileUrl + userResult.headPic
        }

        ImageUtils.showImage(this, user_civ_avatar, AppSessionUtils.getInstance().fileUrl + userResult.headPic)

        user_stv_name.setRightString(userResult.realName)
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678"; the phone must have at least 7 characters or substring throws.
        user_stv_phone_number.setRightString(phone.substring(0, 3) + "****" + phone.substring(7, phone.length))
        user_stv_in_college.setRightString(userResult.collegeName)


        user_civ_avatar.setOnClickListener {
            // Shows localImgPath, which stays empty when the user has no headPic and no new
            // picture has been uploaded yet.
            ImageUtils.showImageDialog(this, user_civ_avatar, localImgPath)
        }

        user_stv_qr_code_card.setOnClickListener {
            jumpToActivity(QrcodeActivity::class.java)
        }
    }

    private fun changePhoto() {
        val request = UserParams()
        // The upload callback in onActivityResult is the only caller, and it sets this field just
        // before calling, so it holds the freshly returned server path.
        request.photo = uploadImgPath
        HttpHelper.create(UserApi::class.java)
                .changePhoto(request)
                .compose(BaseObservable<Boolean>())
                .subscribe(object : ProgressObserver<Boolean>(this@PersonalInfoActivity) {
                    override fun onHandleSuccess(changePhotoResult: Boolean) {
                        if (changePhotoResult) {
                            // Draws the local file just picked rather than the server path stored
                            // in uploadImgPath.
                            ImageUtils.showSkipCacheImage(this@PersonalInfoActivity,
                                                          user_civ_avatar,
                                                          localImgPath)
                            EventBus.getDefault().post(UserInfoEvent())
                        } else {
                            ToastUtils.showShort("修改头像失败")
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any request code with RESULT_OK is handled here, and only the first selected picture
            // is used.
            val localPath = PictureSelector.obtainMultipleResult(data)[0].path

            val helper = FileUploadHelper()
            helper.uploadFile(1, localPath, object : ProgressObserver<String>(this@PersonalInfoActivity) {
                override fun onHandleSuccess(serverPath: String) {
                    // Both paths are stored only after the upload succeeds, so the preview dialog
                    // keeps the old image until then, and changePhoto must run after uploadImgPath
                    // is set.
                    uploadImgPath = serverPath
                    localImgPath = localPath
                    this@PersonalInfoActivity.changePhoto()
                }
            })
        }
    }

}
