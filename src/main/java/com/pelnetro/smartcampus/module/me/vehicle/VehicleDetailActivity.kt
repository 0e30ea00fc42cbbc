/*
 * Shows one vehicle's detail screen from a MyEbikeListResult passed as a JSON string in the
 * launching intent. It picks a header picture by vehicle type, then builds two tabs, vehicle info
 * and access records, in a NoScrollViewPager tied to a TabLayout. The same JSON string is
 * forwarded unchanged to both tab fragments, which parse it again themselves, so the activity and
 * its fragments share the vehicle data only through that string.
 */
package com.pelnetro.smartcampus.module.me.vehicle

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.base.BaseFragmentAdapter
import com.pelnetro.smartcampus.entity.enum_.CarType
import com.pelnetro.smartcampus.entity.result.MyEbikeListResult
import com.cyretor.nlframe.Constants
import com.cyretor.nlframe.widget.NoScrollViewPager

/**
 * 车辆详情
 */
class VehicleDetailActivity : BaseActivity(){
    override fun initContentView(): Int {
        return R.layout.activity_vehicle_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        val json = intent.extras?.getString(Constants.MY_EBIKE_BEAN)
        // The string comes from VehicleManageActivity's item click, which serializes the tapped
        // list entry with GsonUtils.toJson; the type token gives Gson the target class.
        var bean = GsonUtils.fromJson<MyEbikeListResult>(json,object : TypeToken<MyEbikeListResult>(){}.type)
        LogUtils.i("VehicleDetailActivity:$bean")
        // type holds a CarType ordinal, so reordering the enum constants changes which picture is
        // chosen; any other value leaves img_car as the layout set it.
        if (bean.type == CarType.EBike.ordinal){
            findViewById<ImageView>(R.id.img_car).setImageResource(R.drawable.ic_car_default)
        }else if (bean.type == CarType.Car.ordinal){
            findViewById<ImageView>(R.id.img_car).setImageResource(R.drawable.car_bg)
        }
        initTitleBar()
        // Titles pair with fragments by index, so both lists must keep the same order.
        val titles = mutableListOf("车辆信息","出入记录")
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(VehicleInfoFragment().apply {
            arguments = Bundle().apply {
                putString(Constants.MY_EBIKE_BEAN,json)
            }
        })
        fragmentList.add(VehicleRecordFragment().apply {
            arguments = Bundle().apply {
                putString(Constants.MY_EBIKE_BEAN,json)
            }
        })
        val pagerAdapter = BaseFragmentAdapter(supportFragmentManager, fragmentList, titles)

        findViewById<NoScrollViewPager>(R.id.vehicle_vp).adapter =  pagerAdapter
        //给ViewPager设置适配器
        findViewById<TabLayout>(R.id.vehicle_tab).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.vehicle_vp))//将TabLayout和ViewPager关联起来。

    }

}
