/*
 * Shows visitor reservations in four tabs, each a fragment built with its own code, with a
 * TabLayout linked through the pager. The activity registers on the default EventBus in init and
 * unregisters in onDestroy. While registered, it receives the MyReservationEvent that either row
 * adapter posts and opens ReservationDetailActivity.
 */
package com.pelnetro.smartcampus.module.application.visitors

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.event.MyReservationEvent
import com.cyretor.nlframe.widget.NoScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  我的预约
 */
class MyReservationActivity : BaseActivity() {

    lateinit var mAdapter: BaseFragmentAdapter

    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initTitleBar()
        initView()
    }

    private fun initView() {
        // Titles and fragments pair by index, so both lists must keep the same order and length.
        val mTabData = mutableListOf("全部", "待填写", "待访问", "已完成")
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(MyReservationAllFragment(-1))
        fragmentList.add(MyReservationFragment(1))
        fragmentList.add(MyReservationFragment(2))
        fragmentList.add(MyReservationAllFragment(99))

        mAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, mTabData)
        findViewById<NoScrollViewPager>(R.id.my_reservation_vp).run {
            adapter = mAdapter
        }
        findViewById<TabLayout>(R.id.my_reservation_tab).run {
            // setupWithViewPager reads the tab titles from the pager's adapter, so it runs after
            // the adapter is set.
            setupWithViewPager(this@MyReservationActivity.findViewById(R.id.my_reservation_vp))
        }
    }

    /**
     * 销毁方法
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MyReservationEvent) {
        // Only type 1 with a non-empty id navigates; both reservation adapters post type 1.
        if (event.type == 1 && !TextUtils.isEmpty(event.id)) {
            //预约详情
            val bundle = Bundle()
            bundle.putString("", event.id)
            jumpToActivity(ReservationDetailActivity::class.java, bundle)
        }
    }

    override fun initContentView(): Int = R.layout.activity_my_reservation
}
