/*
 * Runs first-time setup and visibility callbacks from userVisibleHint rather than from resume. The
 * layout is inflated once and kept in contentView. Whichever comes first after inflation, a
 * visible hint in onCreateView or setUserVisibleHint(true), calls init exactly once and then
 * onUserVisible, while a false hint calls onUserInvisible.
 */
package com.pelnetro.smartcampus.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 懒加载
 */
abstract class LazyLoadFragment: Fragment() {

    /**
     * 绑定fragment绑定的xml布局
     */
    var contentView: View? = null
        protected set

    /**
     * fragment的保存状态，回收的时候使用
     */
    protected var savedInstanceState: Bundle? = null

    /**
     * 是否初始化。
     */
    private var isInit = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A later onCreateView returns the kept view without storing its state or calling init or
        // onUserVisible.
        if (contentView == null) {
            contentView = inflater.inflate(setContentView(), container, false)
            this.savedInstanceState = savedInstanceState
            if (userVisibleHint) {
                if (!isInit) {
                    isInit = true
                    init()
                }
                onUserVisible()
            }
        }
        return contentView
    }


    /**
     * 设置xml布局
     *
     * @return xml布局id
     */
    protected abstract fun setContentView(): Int

    /**
     * 首次初始化
     */
    protected abstract fun init()

    /**
     * fragment可见。
     */
    protected open fun onUserVisible() {

    }

    /**
     * fragment不可见。
     */
    protected open fun onUserInvisible() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before inflation are dropped here; onCreateView reads the stored hint
        // instead.
        if (contentView == null) return
        if (isVisibleToUser) {
            if (!isInit) {
                isInit = true
                init()
            }
            onUserVisible()
        } else {
            onUserInvisible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 查找view
     */
    protected fun <T : View> findViewById(id: Int): T {
        // Throws if the layout is not inflated or the id is missing; the cast to T is unchecked,
        // so a wrong type fails where the result is used.
        return (this.contentView!!.findViewById<View>(id) ?: throw TypeCastException("null cannot be cast to non-null type T")) as T
    }

    fun jumpToActivity(clazz: Class<out Activity>) {
        startActivity(Intent(activity, clazz))
    }

    fun jumpToActivity(clazz: Class<out Activity>, bundle: Bundle) {
        val intent = Intent(activity, clazz)
        intent.putExtras(bundle)
        startActivity(intent)
    }
}
