/*
 * Runs the about screen, which shows the app name and version, opens the user and privacy protocol
 * pages, calls customer service and checks for a new version. The version check path runs from the
 * check button to checkVersion and then to the update dialog. The dialog's update button calls
 * manualUpdate, which starts VersionUpdateService with the download URL, version name and target
 * file path. The activity subscribes to EventBus between init and onDestroy. Each DownLoadEvent
 * stores its apkPath and, on Android O and later, asks the user to open the unknown-sources
 * settings.
 */
package com.pelnetro.smartcampus.module.me

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.CommonApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.DownLoadEvent
import com.pelnetro.smartcampus.entity.params.CheckVersionParams
import com.pelnetro.smartcampus.entity.result.CheckVersionResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ServiceConfig
import com.pelnetro.smartcampus.module.ProtocolActivity
import com.pelnetro.smartcampus.server.VersionUpdateService
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.utils.CommonUtils
import com.pelnetro.smartcampus.utils.PermissionUtils
import com.pelnetro.smartcampus.widget.dialog.CommonDialog
import com.lxj.xpopup.XPopup

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关于我们
 */
class AboutActivity : BaseActivity() {

    override fun init(savedInstanceState: Bundle?) {
        // The guard matters because EventBus rejects a subscriber that is already registered, so a
        // repeated init would otherwise fail.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initTitleBar()
        findViewById<TextView>(R.id.tv_about_name).run {
            // There is no space before the "v", so an app named X at version 1.2.0 shows
            // "Xv1.2.0".
            text = "${AppUtils.getAppName()}v${AppUtils.getAppVersionName()}"
        }
        bindView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in init, so a destroyed activity receives no more
        // DownLoadEvents.
        EventBus.getDefault().unregister(this)
    }
    /**
     * This holds the path from the latest DownLoadEvent and stays empty until one arrives.
     */
    private var apkPath = ""
    /**
     * MAIN delivery is needed because the handler shows a dialog. The prompt appears for each
     * event on O and later without checking canRequestPackageInstalls, and below O nothing beyond
     * storing the path happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: DownLoadEvent) {
        apkPath = messageEvent.apkPath
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XPopup.Builder(this).asConfirm("", "安装应用需要打开未知来源权限，请去设置中开启权限"
            ) { startInstallPermissionSettingActivity() }
                .show()
        }
    }
    /**
     * ACTION_MANAGE_UNKNOWN_APP_SOURCES exists only from API 26, so every caller here first checks
     * SDK_INT.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public fun startInstallPermissionSettingActivity() {
        // The "package:" URI opens the settings page for this app only, not the list of all apps.
        val uri = Uri.parse("package:$packageName")
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        // Nothing in this class reads the result for request code 10086.
        startActivityForResult(intent, 10086)
    }

    private fun bindView() {
        findViewById<SuperTextView>(R.id.about_stv_user_protocol)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    // The page URL is the service base URL plus a fixed path, passed to
                    // ProtocolActivity under the key "url".
                    bundle.putString("url", ServiceConfig.getServiceUrl() + "/protocol/user.html")
                    jumpToActivity(ProtocolActivity::class.java, bundle)
                }
            })
        findViewById<SuperTextView>(R.id.about_stv_privacy_protocol)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("url", ServiceConfig.getServiceUrl() + "/protocol/privacy.html")
                    jumpToActivity(ProtocolActivity::class.java, bundle)
                }
            })
        findViewById<SuperTextView>(R.id.about_stv_contact_customer_service)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    CommonUtils.callPhone("400-000-0000")
                }
            })
        findViewById<SuperTextView>(R.id.about_stv_check_new_version)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The permission prompt appears only when installs are not yet allowed.
                    // checkVersion runs right after in every case, so the request and the prompt
                    // proceed together.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!packageManager.canRequestPackageInstalls()) {   //安装应用的权限
                            XPopup.Builder(this@AboutActivity)
                                .asConfirm("", "安装应用需要打开未知来源权限，请去设置中开启权限"
                                ) {
                                    startInstallPermissionSettingActivity() }.show()
                        }
                    }
                    checkVersion()
                }
            })
    }


    /**
     * The request sends the version name and the version code as a string, so a code of 12 is sent
     * as "12".
     */
    internal fun checkVersion() {
        val params = CheckVersionParams().apply {
            currentVersion = AppUtils.getAppVersionName()
            currentVersionCode = AppUtils.getAppVersionCode().toString()
            osType = 1  //1安卓
        }
        HttpHelper.create(CommonApi::class.java)
            .checkVersion(params)
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<CheckVersionResult>(this) {
                override fun onHandleSuccess(data: CheckVersionResult) {
                    LogUtils.i("checkVersion：$data")
                    // A non-empty apkUrl is the only sign of an update, and StringUtils.isEmpty
                    // treats a null apkUrl as empty. For example, an apkUrl of "" shows the toast
                    // rather than the dialog.
                    if (!StringUtils.isEmpty(data.apkUrl)) {
                        showUpdateDialog(null, data)
                    } else {
                        ToastUtils.showShort("暂无新版本！")

                    }

                }

                // After the base handling runs, an error is reported to the user with the same
                // toast as "no update".
                override fun onHandleError(code: Int, message: String) {
                    super.onHandleError(code, message)
                    LogUtils.e("checkVersion：${code}${" + "}$message")
                    ToastUtils.showShort("暂无新版本！")
                }
            })
    }

    /**
     * checkVersion passes null here, so dismissing the dialog triggers no extra callback.
     */
    private fun showUpdateDialog(listener: DialogInterface.OnDismissListener?, data: CheckVersionResult) {
        this@AboutActivity.run {
            // The null parent is used because the inflated view is handed to CommonDialog as its
            // content.
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_update_check, null)
            val updateVersionName = view.findViewById<TextView>(R.id.update_version_name)
            val updateLog = view.findViewById<TextView>(R.id.tv_update_version_content)
            updateVersionName.text = data.name
            updateLog.text = data.content

            val updateVersion = view.findViewById<Button>(R.id.btn_update_version)
            val close = view.findViewById<ImageView>(R.id.iv_close)
            val updateApp = CommonDialog.Builder(this, R.style.dialog)
                .setView(view)
                .setOnDismissListener(listener)
                .show()
            // The update button starts the download first and then closes the dialog, while the
            // close icon only dismisses it.
            updateVersion.setOnClickListener {
                manualUpdate(data)
                updateApp.dismiss()
            }
            close.setOnClickListener {
                updateApp.dismiss()
            }
        }
    }

    private fun manualUpdate(data: CheckVersionResult) {
        // Without write access the code asks for it with request code 1, shows a toast and starts
        // no download.
        if (PermissionUtils.isWRITE_EXTERNAL_STORAGE()) {
            LogUtils.e("apk升级" + data.apkUrl)
            // This check runs after the log line, so a null apkUrl is logged as "null" and then
            // ignored.
            if (data.apkUrl == null) {
                return
            }
            // The file name is fixed, so every download targets the same path under DOWN_APK_DIR.
            val apkFilePath = ("${AppSessionUtils.DOWN_APK_DIR}" + File.separator
                + "smart_compus.apk")
            val intent =
                Intent(this, VersionUpdateService::class.java)
            intent.apply {
                // The relative apkUrl is appended to the session's fileUrl prefix, so prefix A and
                // apkUrl B give the URL AB.
                putExtra("APK_URL", AppSessionUtils.getInstance().fileUrl + data.apkUrl)
                putExtra("VERSION", data.name)
                putExtra("DOWNLOAD_DIR", apkFilePath)
                // Inside apply, this refers to the intent, so the service starts with all three
                // extras set.
                startService(this)
            }
        } else {
            PermissionUtils.requestPermission(
                this,
                PermissionUtils.WRITE_EXTERNAL_STORAGE,
                1
            )
            ToastUtils.showShort("没有读写存储卡的权限")
        }
    }

    override fun initContentView() = R.layout.activity_about
}
