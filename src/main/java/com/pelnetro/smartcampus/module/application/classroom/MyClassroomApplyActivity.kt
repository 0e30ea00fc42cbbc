/*
 * Hosts three MyClassroomApplyFragment pages in a NoScrollViewPager linked to a TabLayout, one
 * page per application state (unreviewed, booked, completed).
 */
package com.pelnetro.smartcampus.module.application.classroom

import android.os.Bundle

import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.cyretor.nlframe.widget.NoScrollViewPager

/**
 * Describe:我的约课
 */
class MyClassroomApplyActivity : BaseActivity() {

    override fun initContentView(): Int = R.layout.activity_my_classroom_apply

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        val titles = mutableListOf<String>().apply {
            add("未审核")
            add("已预定")
            add("已完成")

        }
        // Fragments follow the order of the titles; each gets its own int argument, with 999 for
        // the completed tab.
        val fragments = mutableListOf<MyClassroomApplyFragment>().apply {
            add(MyClassroomApplyFragment(1))
            add(MyClassroomApplyFragment(2))
            add(MyClassroomApplyFragment(999))
        }
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        findViewById<NoScrollViewPager>(R.id.classroom_apply_vp).adapter = mAdapter
        // Runs after the adapter is attached so the tabs are built from the pager's pages.
        findViewById<TabLayout>(R.id.classroom_apply_tab).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.classroom_apply_vp))
    }

    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: BaseFragmentAdapter
}
