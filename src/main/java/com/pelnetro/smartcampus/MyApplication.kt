/*
 * Sets up process-wide services when the app starts, and keeps track of its activities. onCreate
 * first records the running Application in the holder that the instance getter reads. It then
 * starts, in turn, crash reporting, the file upload helper, the WeChat API, the activity lifecycle
 * callbacks, the face SDK and push. The lifecycle callbacks share two pieces of state.
 * activityList is what exit() walks to finish every tracked activity. mStarted is a count of
 * started activities, and it drives the floating window's show, hide and dismiss calls.
 */
package com.pelnetro.smartcampus

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.pelnetro.smartcampus.consant.PlatformConfig
import com.pelnetro.smartcampus.http.FileUploadHelper
import com.pelnetro.smartcampus.push.UmengNotificationService
import com.pelnetro.smartcampus.widget.FloatWindow
import com.cyretor.faceplatform.idl.face.platform.FaceSDKManager
import com.cyretor.nlframe.Constants
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.message.UTrack
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage

open class MyApplication : Application() {

    /**
     * Number of activities between onStart and onStop. For example, two started and one stopped
     * leaves 1, and the floating window is hidden only when the count returns to 0.
     */
    private var mStarted = 0

    companion object {
        //单例类   持有WXAPI 实例对象
        val instance: MyApplication get() = SingletonHolder.holder

        /**
         * Set by initWXAPI during onCreate, and reading it any earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mIWXApi: IWXAPI
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any initialiser runs, so the instance getter works for code they
        // trigger. Because holder is lateinit, reading instance before this line throws.
        SingletonHolder.holder = this
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true);
        //初始化上传文件工具类
        FileUploadHelper().init(this)
        //初始化微信
        initWXAPI()
        //注册回调
        registerCallback()
        //人脸识别配置
        initFaceConfig()
        //友盟推送
        initPush()

    }

    /**
     * 初始化微信
     */
    private fun initWXAPI() {
        mIWXApi = WXAPIFactory.createWXAPI(this, PlatformConfig.WEXIN.APP_ID)
        // Registers the same app ID that the API object was created with.
        mIWXApi.registerApp(PlatformConfig.WEXIN.APP_ID)
    }

    /**
     * 单例：onCreate 时记下运行中的应用
     */
    private object SingletonHolder {
        lateinit var holder: MyApplication
    }

    /**
     * 人脸识别相关配置
     */
    private fun initFaceConfig() {
        FaceSDKManager.getInstance().initialize(this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android")
        val faceConfig = FaceSDKManager.getInstance().faceConfig
        faceConfig.isSound = false
        // Assigned back after the edit, so the sound setting applies whether the getter returns
        // the live object or a copy.
        FaceSDKManager.getInstance().faceConfig = faceConfig
    }

    /**
     * 友盟推送
     */
    private fun initPush() {
        val context: Context = this
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "com.pelnetro.smartcampus", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET")

        val instance = PushAgent.getInstance(context)

        //注册推送服务 每次调用register都会回调该接口
        instance.register(object : IUmengRegisterCallback {

            override fun onSuccess(deviceToken: String) {
                LogUtils.i("注册成功：deviceToken：--------> $deviceToken")
                // Stores the token in the default shared preferences under the client ID key,
                // replacing any earlier value.
                SPUtils.getInstance().put(Constants.KEY_CLIENT_ID, deviceToken)
            }

            override fun onFailure(s: String, s1: String) {
                LogUtils.i("注册失败：-------->  $s$s1")
            }
        })

        // 自定义消息回调
        instance.messageHandler = object : UmengMessageHandler() {
            override fun dealWithCustomMessage(context: Context?, msg: UMessage) {
                // Posting to the main looper runs the click tracking and the Toast on the UI
                // thread, whatever thread this callback arrives on. A new Handler is created for
                // each message.
                val handler = Handler(mainLooper)
                handler.post {
                    // 对自定义消息的处理方式，点击或者忽略
                    UTrack.getInstance(applicationContext).trackMsgClick(msg)
                    // Shows the message's custom payload as text for the long Toast duration.
                    Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show()
                }
            }
        }
        //前台显示推送
        instance.setPushIntentServiceClass(UmengNotificationService::class.java);

    }

    /**
     * Activity管理器
     */
    private val activityList: MutableList<Activity> = mutableListOf()

    /**
     * 退出应用
     */
    fun exit() {
        // Finishes every activity recorded since it was created. Their destroy callbacks arrive
        // after the clear and find the list empty, so each one calls dismissWindow.
        activityList.forEach {
            it.finish()
        }
        activityList.clear()
    }

    /**
     * 注册Activity生命周期回调
     */
    private fun registerCallback() {
        //悬浮窗初始化
        FloatWindow.getInstance().initWindow(this)
        //生命周期回调
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // 当前Activity被创建
                activityList.add(activity)
            }

            // Counts every start, including AiuiActivity, so the matching stop keeps mStarted
            // balanced. That activity simply does not make the window visible itself.
            override fun onActivityStarted(activity: Activity) {
                // 当前Activity被设置为可见，只能做界面显示相关的操作，不能做需要长时间占用系统资源的操作
                mStarted++
                if (activity.localClassName != "module.AiuiActivity") {
                    FloatWindow.getInstance().visibleWindow()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // 上一个页面的onPause已完成，当前Activity已可以获取焦点和交互，进行所有前台操作
            }

            override fun onActivityPaused(activity: Activity) {
                // 当前Activity失去焦点，必须做使Activity进入onPaused状态的操作，所有暂停、暂时保存状态的操作都需要在此完成，
                // 此后，上一个Activity将执行onResume操作
            }

            override fun onActivityStopped(activity: Activity) {
                // 当前Activity被停止
                mStarted--
                if (mStarted == 0) {
                    FloatWindow.getInstance().hideWindow()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
                // 存储当前Activitiy实例的数据，通常与状态恢复有关
            }

            override fun onActivityDestroyed(activity: Activity) {
                // 当前Activity被销毁
                activityList.remove(activity)
                // Dismissal follows the last tracked activity being destroyed, while hiding
                // follows the last one being stopped.
                if (activityList.size == 0) {
                    FloatWindow.getInstance().dismissWindow()
                }
            }
        })
    }

}
