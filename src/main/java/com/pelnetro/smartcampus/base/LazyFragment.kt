/*
 * Defers a fragment's data loading until it is first resumed while not hidden. onCreateView
 * inflates the layout id from setContentView, onResume calls lazyInit once and sets isLoaded, and
 * onDestroyView clears the flag so a recreated view loads again. appSession gives subclasses the
 * shared AppSessionUtils instance.
 */
package com.pelnetro.smartcampus.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pelnetro.smartcampus.utils.AppSessionUtils

abstract class LazyFragment : Fragment() {
    var contentView: View? = null
    val appSession = AppSessionUtils.getInstance()

    /**
     * 是否已执行懒加载
     */
    var isLoaded = false

    /**
     * 实现懒加载
     */
    abstract fun lazyInit()

    /**
     * 设置xml布局
     */
    abstract fun setContentView(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(setContentView(), container, false);
        return contentView
    }

    fun jumpToActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }

    fun jumpToActivity(clazz: Class<out Activity>, bundle: Bundle) {
        val intent = Intent(activity, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here, and nothing in this class retries when it is later
        // shown without another resume.
        if (!isLoaded && !isHidden) {
            //加载数据
            lazyInit()
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }
}
