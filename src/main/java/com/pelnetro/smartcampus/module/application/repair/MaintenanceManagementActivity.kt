/*
 * Builds the repair management screen as three tabs: pending, in progress and done. Each tab is a
 * MaintenanceManagementFragment that gets its tab index in the "KEY_POSITION" argument. Fragment i
 * and title i go to BaseFragmentAdapter together, and the tab strip is then tied to the pager.
 */
package com.pelnetro.smartcampus.module.application.repair

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import kotlinx.android.synthetic.main.activity_maintenance_management.*

/**
 * @desc ：维修管理
 */
class MaintenanceManagementActivity : BaseActivity() {

    lateinit var mAdapter: BaseFragmentAdapter

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        initView()
    }

    private fun initView() {
        val fragments: MutableList<Fragment> = ArrayList()
        val titles = mutableListOf<String>("待处理", "处理中", "已完成")
        for (index in titles.indices) {
            val fragment = MaintenanceManagementFragment()
            val bundle = Bundle()
            // The index follows the order of titles, so 0 is the pending tab and 2 is the done
            // tab. Reordering titles changes the index each tab's fragment receives.
            bundle.putInt("KEY_POSITION", index)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragments, titles)
        maintenance_management_vp.adapter = mAdapter
        // This runs after the adapter is set, so the tabs are built from the pager's current
        // pages.
        maintenance_management_tab.setupWithViewPager(maintenance_management_vp)
    }

    override fun initContentView(): Int {
        return R.layout.activity_maintenance_management
    }
}
