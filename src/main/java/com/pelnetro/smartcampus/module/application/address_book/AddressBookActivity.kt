/*
 * Hosts the first level of the address book as two tabs, staff and students, each backed by an
 * AddressBookFragment in a pager. The title bar's right button opens AddressBookSearchActivity.
 * Each tab's order fixes the KEY_POSITION its fragment receives, and the fragment uses that value
 * to choose its request.
 */
package com.pelnetro.smartcampus.module.application.address_book

import android.os.Bundle
import android.view.View

import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.cyretor.nlframe.widget.NoScrollViewPager

import java.util.ArrayList

/**
 * 通讯录
 */
class AddressBookActivity : BaseActivity() {
    lateinit var mAdapter: BaseFragmentAdapter


    override fun init(savedInstanceState: Bundle?) {
        val mBtnRight = initTitleBar().btnRight
        mBtnRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                jumpToActivity(AddressBookSearchActivity::class.java)
            }
        })

        // Tab titles and fragments share indexes. The index i stored as KEY_POSITION matches the
        // title at the same index: 0 for staff and 1 for students.
        val mTabList = mutableListOf("教职工", "学生")
        val mFragmentList = ArrayList<AddressBookFragment>()
        for (i in 0 until mTabList.size) {
            val fragment = AddressBookFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_POSITION", i)
            fragment.arguments = bundle
            mFragmentList.add(fragment)
        }
        mAdapter = BaseFragmentAdapter(supportFragmentManager, mFragmentList, mTabList)

        val viewPager = findViewById<NoScrollViewPager>(R.id.address_book_vp)
        viewPager.adapter = mAdapter

        val tabLayout = findViewById<TabLayout>(R.id.address_book_tab)
        // Links the tabs to the pager, which is looked up again by the same id. Selecting a tab
        // then switches the page, and changing the page moves the tab.
        tabLayout.setupWithViewPager(findViewById(R.id.address_book_vp))
    }

    override fun initContentView(): Int {
        return R.layout.activity_address_book
    }
}
