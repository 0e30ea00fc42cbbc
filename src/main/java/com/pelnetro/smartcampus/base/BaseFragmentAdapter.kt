/*
 * Pages a fixed list of fragments for a ViewPager, pairing each index with a title from a parallel
 * mutable list; under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches the
 * resumed state.
 */
package com.pelnetro.smartcampus.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter(
    fm: FragmentManager,
    private val mFragments: List<Fragment>,
    private val mTitles: MutableList<String>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(i: Int): Fragment {
        return mFragments[i]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Expects mTitles to be at least as long as mFragments, or this index throws.
        return mTitles[position]
    }

    /**
     * 更新指定位置的标题，位置越界时忽略
     */
    fun setPageTitle(position: Int, title: String) {
        if (position < 0 || position >= mTitles.size) {
            return
        }
        mTitles[position] = title
        notifyDataSetChanged()
    }
}
