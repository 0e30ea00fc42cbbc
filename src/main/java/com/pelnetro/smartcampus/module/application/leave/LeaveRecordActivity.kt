/*
 * Shows the leave records in three tabs (unfinished, finished and drafts) over a
 * NoScrollViewPager. Each tab is a separate fragment, and BaseFragmentAdapter supplies them to the
 * pager.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.cyretor.nlframe.widget.NoScrollViewPager

/**
 * 请假记录
 */
class LeaveRecordActivity : BaseActivity() {
    override fun initContentView(): Int {
        return R.layout.activity_leave_record
    }

    lateinit var mAdapter: BaseFragmentAdapter
    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()


        // Titles and fragments are paired by index, so both lists must keep the same order and
        // length.
        val titles = mutableListOf("未完成", "已完成", "草稿箱")
        val fragData = ArrayList<Fragment>()
        fragData.add(LeaveRecordUnfinishedFragment())
        fragData.add(LeaveRecordFinishedFragment())
        fragData.add(LeaveRecordDraftFragment())

        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragData, titles)
        findViewById<NoScrollViewPager>(R.id.leave_record_vp).adapter = mAdapter

        // Links the tab strip to the same pager instance, so selecting a tab switches the shown
        // fragment.
        findViewById<TabLayout>(R.id.leave_record_tab)
            .setupWithViewPager(findViewById<NoScrollViewPager>(R.id.leave_record_vp))

    }
}
