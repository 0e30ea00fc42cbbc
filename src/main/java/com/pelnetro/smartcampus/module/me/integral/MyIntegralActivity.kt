/*
 * Hosts the points-detail and points-ranking fragments as tabs over a NoScrollViewPager tied to a
 * TabLayout, and shows the user's points balance. After the pager is set up, init requests the
 * balance, which is written into integral_tv_total. It also requests the leaderboard, whose
 * response is only logged here, because the ranking fragment fetches its own copy. The title list
 * and the fragment list are matched by index.
 */
package com.pelnetro.smartcampus.module.me.integral

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PointsApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.GetPointsLeaderboardResult
import com.pelnetro.smartcampus.entity.result.GetPointsResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.cyretor.nlframe.widget.NoScrollViewPager

/**
 * 我的积分详情页面
 */
class MyIntegralActivity : BaseActivity() {

    /**
     * Assigned in init before any page is shown; the pager reads its fragments and titles from it.
     */
    lateinit var mAdapter: BaseFragmentAdapter

    override fun initContentView(): Int {
        return R.layout.activity_my_integral
    }

    override fun init(savedInstanceState: Bundle?) {
        initTitleBar()
        val titles: MutableList<String> = mutableListOf()
        // Titles must follow the fragment order below: index 0 is the detail tab and index 1 is
        // the ranking tab.
        titles.add("积分明细")
        titles.add("积分排行")
        val list: ArrayList<Fragment> = ArrayList()
        list.add(IntegralDetailFragment())
        list.add(IntegralRankFragment())
        mAdapter = BaseFragmentAdapter(supportFragmentManager, list, titles)
        findViewById<NoScrollViewPager>(R.id.my_integral_vp).adapter = mAdapter
        // Links the tab strip to the same pager found by id, so selecting a tab switches pages.
        findViewById<TabLayout>(R.id.my_integral_tab).setupWithViewPager(findViewById(R.id.my_integral_vp))
        // The requests start only after setContentView-style setup, because getPoints writes into
        // a view from this layout.
        initData()
    }
    private fun initData(){
        getPoints()
        getPointsLeaderboard()
    }

    /**
     * 加载排行榜的数据
     */
    private fun getPointsLeaderboard(){
        HttpHelper.create(PointsApi::class.java)
            .getPointsLeaderboard(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<GetPointsLeaderboardResult>(this) {

                override fun onHandleSuccess(data: GetPointsLeaderboardResult) {
                    // The leaderboard is only logged and is never shown by this activity.
                    LogUtils.i("getPointsLeaderboard:${data}")

                }
            })
    }
    /**
     * 加载积分余额并显示
     */
    private fun getPoints(){
        HttpHelper.create(PointsApi::class.java)
            .getPoints(BaseParams())
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<GetPointsResult>(this) {

                override fun onHandleSuccess(data: GetPointsResult) {
                    LogUtils.i("getPoints:${data}")
                    // The balance is shown as its plain toString form, with no formatting.
                    findViewById<TextView>(R.id.integral_tv_total).text = data.balance.toString()
                }
            })
    }
}
