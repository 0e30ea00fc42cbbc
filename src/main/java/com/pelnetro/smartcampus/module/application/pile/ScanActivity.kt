/*
 * Runs a ZBar camera scanner with a flashlight toggle. The camera starts in onStart and stops in
 * onStop. When camera permission is missing, onStart requests it and, once granted, calls itself
 * again, so the now-granted branch starts the camera and the scan box. A successful scan shows a
 * toast and closes the screen without using the decoded text.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.os.Bundle
import android.widget.ImageView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zbar.ZBarView

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity

import kotlinx.android.synthetic.main.activity_scan.*

/**
 * 二维码扫描界面
 */
class ScanActivity : BaseActivity(), QRCodeView.Delegate {

    // Tracks the flashlight state locally; each tap switches the icon and the flashlight together
    // so they stay in step.
    private var isOpenLight = false

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        // findViewById and the synthetic scan_zb_code refer to the same view id.
        val zbarView = findViewById<ZBarView>(R.id.scan_zb_code)
        zbarView.setDelegate(this)
        findViewById<ImageView>(R.id.scan_iv_light_state).setOnClickListener {
            if (isOpenLight) {
                isOpenLight = false
                scan_iv_light_state.setImageResource(R.drawable.icon_scan_code_close_light)
                scan_zb_code.closeFlashlight()
            } else {
                isOpenLight = true
                scan_iv_light_state.setImageResource(R.drawable.icon_scan_code_open_light)
                scan_zb_code.openFlashlight()
            }
        }
    }


    override fun onStart() {
        super.onStart()
        if (!PermissionUtils.isGranted(android.Manifest.permission.CAMERA)) {
            PermissionUtils.permission(android.Manifest.permission.CAMERA)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            this@ScanActivity.onStart()
                        }

                        // On denial only a toast is shown, and the camera stays off until the next
                        // onStart.
                        override fun onDenied() {
                            ToastUtils.showShort("使用扫描功能需要打开相机权限")
                        }
                    }).request()
        } else {
            scan_zb_code.startCamera()
            scan_zb_code.startSpotAndShowRect()
        }
    }

    override fun onStop() {
        // The camera is released before the superclass stop runs.
        scan_zb_code.stopCamera()
        super.onStop()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    // result is not read; any successful decode ends the activity.
    override fun onScanQRCodeSuccess(result: String?) {
        ToastUtils.showShort("scan success")
        finish()

    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("scan error")
    }

    override fun initContentView(): Int {
        return R.layout.activity_scan
    }
}
