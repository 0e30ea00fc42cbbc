/*
 * Shows leave records under two tabs, each backed by its own fragment inside a NoScrollViewPager.
 * init builds titles and fragments in matching order, gives both to BaseFragmentAdapter, and links
 * the TabLayout to the pager.
 */
package com.pelnetro.smartcampus.module.application.leave

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.cyretor.nlframe.widget.NoScrollViewPager

class LeaveAuditActivity : BaseActivity() {
    override fun initContentView() = R.layout.activity_leave_audit
    lateinit var mAdapter: BaseFragmentAdapter

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        // Titles pair with fragments by index: the first title goes with LeaveUnAuditFragment, the
        // second with LeaveAuditFragment.
        val tabList = mutableListOf("\u5f85\u5ba1\u6838", "\u5df2\u5ba1\u6838")
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(LeaveUnAuditFragment())
        fragmentList.add(LeaveAuditFragment())
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, tabList)
        findViewById<NoScrollViewPager>(R.id.leave_record_vp).setAdapter(mAdapter)
        // Linked after the adapter is set, so the tabs can take their titles from it.
        findViewById<TabLayout>(R.id.leave_record_tab)
            .setupWithViewPager(findViewById<NoScrollViewPager>(R.id.leave_record_vp))
    }
}
