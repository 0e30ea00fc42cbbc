/*
 * Hosts four bottom tabs in one container. Checking a radio button maps its id to a tab index
 * through tabs. showTab then hides the previous page, adds the page for that index on first use
 * and shows it, all in one transaction. Setting the home button checked in init triggers the first
 * showTab. init also fetches user info once and stores it in the session for the pages.
 */
package com.pelnetro.smartcampus.module

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.UserApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.UserResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.BaseObserver
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.module.home.HomeFragment
import com.pelnetro.smartcampus.module.message.MessageFragment
import com.pelnetro.smartcampus.module.me.MeFragment
import com.pelnetro.smartcampus.module.application.ApplicationFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、应用、消息、我的 四个底部标签。标签的页面在第一次选中时添加，之后只显示和隐藏
 */
class MainActivity : BaseActivity() {

    // The order must match createFragment's indexes 0 to 3, because the position found here picks
    // the fragment slot.
    private val tabs by lazy { listOf(main_rb_home, main_rb_application, main_rb_message, main_rb_me) }

    private val fragments = arrayOfNulls<Fragment>(4)

    // -1 means no tab is shown yet; getOrNull(-1) returns null, so the first showTab hides
    // nothing.
    private var current = -1

    override fun initContentView(): Int = R.layout.activity_main

    override fun init(savedInstanceState: Bundle?) {
        main_rg_tab.setOnCheckedChangeListener { _, checkedId ->
            showTab(tabs.indexOfFirst { it.id == checkedId })
        }
        main_rb_home.isChecked = true
        loadUserInfo()
    }

    /**
     * 标签对应的页面，尚未加入的页面为空
     */
    private fun createFragment(index: Int): Fragment? = when (index) {
        0 -> HomeFragment()
        1 -> ApplicationFragment()
        2 -> MessageFragment()
        3 -> MeFragment()
        else -> null
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        // A cached page is reused as is. Only a new page is stored and added, so each tab keeps
        // one fragment for the activity's life, along with its state.
        val fragment = fragments[index] ?: createFragment(index)?.also {
            fragments[index] = it
            transaction.add(R.id.main_fl_container, it)
        }
        fragment?.let { transaction.show(it) }
        // commit is asynchronous, so the hide, add and show are applied together later on the main
        // thread.
        transaction.commit()
        current = index
    }

    /**
     * 加载用户信息，供各页面读取
     */
    private fun loadUserInfo() {
        // Errors use BaseObserver's default toast. On success the fetched info replaces what the
        // session held.
        HttpHelper.create(UserApi::class.java)
            .getUserInfo(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : BaseObserver<UserResult>(this) {
                override fun onHandleSuccess(data: UserResult) {
                    appSession.userInfo = data
                }
            })
    }
}
