/*
 * Runs a face check loop. On start the face SDK begins detecting, and each detected face goes as
 * base64 to faceAuth. A match posts AttendanceEvent(3) and closes the screen. A mismatch or error
 * shows the reason and starts detection again. Code 404 sends the same photo to registerFace, and
 * a successful enrolment counts as a pass. Detection stops when the screen is destroyed.
 */
package com.pelnetro.smartcampus.module

import android.os.Bundle
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.AttendanceEvent
import com.pelnetro.smartcampus.entity.params.UserParams
import com.pelnetro.smartcampus.entity.result.LoginResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import kotlinx.android.synthetic.main.activity_face_detect.*
import org.greenrobot.eventbus.EventBus

/**
 * 人脸校验：人脸 SDK 拍到的人脸交后台比对，通过后发出 AttendanceEvent(3) 继续签到；尚未录入人脸时先录入
 */
class FaceDetectExpActivity : BaseActivity(), FaceSDKManager.OnFaceDetectListener {

    companion object {
        /**
         * 后台：尚未录入人脸
         */
        const val FACE_NOT_REGISTERED = 404
    }

    override fun initContentView(): Int = R.layout.activity_face_detect

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        FaceSDKManager.getInstance().startDetect(this)
    }

    /**
     * The params object built here is also handed to registerFace, so the photo enrolled is
     * exactly the one that faceAuth could not match.
     */
    override fun onFaceDetected(base64Image: String) {
        val params = UserParams()
        params.photo = base64Image
        HttpHelper.create(UserApi::class.java).faceAuth(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<Boolean>(this) {
                override fun onHandleSuccess(data: Boolean) {
                    if (data) {
                        passed()
                    } else {
                        retry(getString(R.string.face_not_matched))
                    }
                }

                override fun onHandleError(code: Int, message: String) {
                    // Only 404 leads to enrolment. Any other code, including -1 for a network
                    // failure, retries with the message shown.
                    if (code == FACE_NOT_REGISTERED) {
                        registerFace(params)
                    } else {
                        retry(message)
                    }
                }
            })
    }

    /**
     * The returned LoginResult is ignored on success; a completed enrolment is treated the same as
     * a passed check.
     */
    private fun registerFace(params: UserParams) {
        HttpHelper.create(UserApi::class.java).registerFace(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<LoginResult>(this) {
                override fun onHandleSuccess(data: LoginResult) {
                    passed()
                }

                override fun onHandleError(code: Int, message: String) {
                    retry(message)
                }
            })
    }

    private fun passed() {
        // Posts AttendanceEvent with 3 on the default EventBus for any subscriber, then closes
        // this screen.
        EventBus.getDefault().post(AttendanceEvent(3))
        finish()
    }

    /**
     * 提示原因并重新检测
     */
    private fun retry(message: String) {
        face_detect_tv_tip.text = message
        FaceSDKManager.getInstance().startDetect(this)
    }

    override fun onDestroy() {
        // Stops detection before the activity is torn down.
        FaceSDKManager.getInstance().stopDetect()
        super.onDestroy()
    }
}
