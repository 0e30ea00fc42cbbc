/*
 * Gives every screen a common startup. onCreate sets the layout id from initContentView, then
 * calls init, and only after that locks portrait orientation, sets pan-style keyboard handling, a
 * transparent status bar and a light navigation bar. As a result, subclasses run init against an
 * inflated layout but before those window settings apply. The title-bar helpers find a
 * CommonTitleBar and wire its left button to finish. The jump helpers wrap startActivity and
 * startActivityForResult, adding extras when given.
 */
package com.pelnetro.smartcampus.base

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.pelnetro.smartcampus.utils.AppSessionUtils
import com.pelnetro.smartcampus.R
import com.cyretor.nlframe.widget.CommonTitleBar

abstract class BaseActivity : AppCompatActivity() {
    val appSession: AppSessionUtils = AppSessionUtils.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because subclasses look up views there.
        setContentView(initContentView());
        init(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        BarUtils.transparentStatusBar(this)
        BarUtils.setNavBarLightMode(this, true)
    }

    /**
     * 初始化内容
     */
    abstract fun init(savedInstanceState: Bundle?)

    /**
     * 初始化布局文件
     */
    abstract fun initContentView(): Int

    /**
     * 初始化标题
     */
    fun initTitleBar(): CommonTitleBar {
        // This assumes the layout has a view with id title; if it does not, findViewById yields
        // null and the next line throws.
        val titleBar = findViewById<CommonTitleBar>(R.id.title)
        titleBar.btnLeft.setOnClickListener {
            finish()
        }
        return titleBar
    }

    /**
     * 初始化标题
     */
    fun initTitleBar(titleBarId: Int, titleText: String): CommonTitleBar {
        val titleBar = findViewById<CommonTitleBar>(titleBarId)
        titleBar.titleText = titleText
        titleBar.btnLeft.setOnClickListener {
            finish()
        }
        return titleBar
    }

    /**
     * 跳转activity
     */
    fun jumpToActivity(clazz: Class<out Activity>) {
        startActivity(Intent(this, clazz));
    }

    fun jumpToActivity(clazz: Class<out Activity>, bundle: Bundle) {
        val intent = Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到Activity且需要返回值
     */
    fun jumpToActivityForResult(clazz: Class<out Activity>, requestCode: Int) {
        // Delegates with null options, so the intent carries no extras.
        jumpToActivityForResult(clazz, requestCode, null)
    }

    private fun jumpToActivityForResult(
        clazz: Class<out Activity>,
        requestCode: Int,
        options: Bundle?
    ) {
        val intent = Intent(this, clazz)
        if (options != null) {
            intent.putExtras(options)
        }
        startActivityForResult(intent, requestCode)
    }



}
