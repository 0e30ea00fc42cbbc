/*
 * Shows charging piles on a map. init attaches the map view to the saved state, then sets up the
 * title bar, the map and the click handlers, and then loads the pile list. The location callback
 * stores the user's position, marks it and animates the camera to it. The pile list callback adds
 * one marker per pile and numbers each one through its period value, starting at 1. Tapping a pile
 * marker uses that number to look up the pile, stores its position as the navigation target and
 * fills the detail panel, whose navigation button routes from the stored user position.
 */
package com.pelnetro.smartcampus.module.application.pile

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.PileApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.params.BaseParams
import com.pelnetro.smartcampus.entity.result.ChargingPileResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.module.application.recharge.CardRechargeActivity
import com.pelnetro.smartcampus.utils.LocationUtils
import com.pelnetro.smartcampus.utils.MapRouteUtils
import kotlinx.android.synthetic.main.activity_charging_pile.*

/**
 * 充电桩页面
 */

class ChargingPileActivity : BaseActivity() {

    // 地图相关
    private lateinit var aMap: AMap
    private lateinit var mUiSettings: UiSettings
    private lateinit var locationUtils: LocationUtils
    private lateinit var cameraUpdate: CameraUpdate
    // Read only after an isInitialized check, because it stays unset until a location fix
    // succeeds.
    private lateinit var meLatLng: LatLng
    // Holds each pile's position in turn while markers are added, then the position of whichever
    // pile marker was last tapped.
    private lateinit var dLatLng: LatLng

    override fun init(savedInstanceState: Bundle?) {
        // The map view must get onCreate with the saved state before initMap reads its map.
        map_view.onCreate(savedInstanceState)
        initTitleBar()
        initMap()
        bindView()
        initData()
    }

    /**
     * 初始化高德地图
     */
    private fun initMap() {
        aMap = map_view.map
        mUiSettings = aMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        requestLocation()
    }

    /**
     * 事件监听
     */
    private fun bindView(){

        // 充电充值
        pile_tv_recharge.setOnClickListener {
            jumpToActivity(CardRechargeActivity::class.java)
        }
        // 充电订单
        pile_tv_order.setOnClickListener {
            // 暂无操作
        }
        // 月卡申请
        pile_iv_monthly_card.setOnClickListener {
            jumpToActivity(MonthlyCardActivity::class.java)
        }
        // 扫码充电
        pile_iv_scan_code_charge.setOnClickListener {
            jumpToActivity(ScanActivity::class.java)
        }
    }

    /**
     * 初始化用户定位
     */
    private fun requestLocation(){
        // meLatLng is assigned only in onLocationSuccess, so navigation needs a successful fix
        // first; without one, a tap on navigation asks for the location again.
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                meLatLng = LatLng(latLng.latitude, latLng.longitude)
                // 标记当前位置并移动镜头
                val descriptor = BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(resources,
                                R.drawable.icon_location_me))
                aMap.addMarker(MarkerOptions().position(meLatLng).icon(descriptor))
                // The camera centres on the fix at zoom 16, with tilt 0 and bearing 30.
                cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(latLng, 16f, 0f, 30f))
                aMap.animateCamera(cameraUpdate)
            }
            override fun onLocationError(errorMsg: String?) {
                ToastUtils.showShort(errorMsg)
            }
        })
        locationUtils.requestLocation()
    }

    /**
     * 获取充电桩列表
     */
    private fun initData(){
        // Only the success path is handled here, and markers are added in the order the server
        // list gives.
        HttpHelper.create(PileApi::class.java)
                .getChargingDeviceControlList(BaseParams()).compose(BaseObservable())
                .subscribe(object : ProgressObserver<List<ChargingPileResult>>(this){
                    override fun onHandleSuccess(data: List<ChargingPileResult>) {
                        addPileMarker(data)
                    }
                })
    }


    /**
     * 添加充电桩Marker
     */
    private fun addPileMarker(result: List<ChargingPileResult>){

        // Period numbers are 1-based list positions: the third pile gets period 3, and
        // onMarkerClick maps that back to result[2].
        var n=1
        for (pileResult in result){

            // This fallback position stays in place when a pile lacks either transformed
            // coordinate.
            dLatLng = LatLng(24.93, 118.58)
            if(pileResult.latTransform != null && pileResult.lngTransform != null){
                val lat: Double = pileResult.latTransform!!.toDouble()
                val lng: Double = pileResult.lngTransform!!.toDouble()
                dLatLng = LatLng(lat, lng)
            }

            val options = MarkerOptions()
            val descriptor = BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(resources,
                            R.drawable.icon_charging_pile_online))
            options.position(dLatLng).period(n++)
            options.icon(descriptor)
            aMap.addMarker(options)

            // 点击充电桩Marker事件
            aMap.setOnMarkerClickListener(object : AMap.OnMarkerClickListener{
                override fun onMarkerClick(marker: Marker?): Boolean {
                    // The user's own marker, added without a period, stands for no pile.
                    if (::meLatLng.isInitialized && marker!!.position == meLatLng) return false
                    // 导航目标为被点击的充电桩
                    dLatLng = marker!!.position
                    // Subtracting one from the period gives the list index, so period 1 maps to
                    // result[0].
                    setView(result[marker.period - 1])
                    // Returning false lets the map also apply its default handling of the marker
                    // click.
                    return false
                }
            })
        }
    }

    /**
     * 显示桩信息
     */
    private fun setView(pileResult: ChargingPileResult){
        // Once a pile is chosen, the monthly card entry is hidden and the detail panel is shown;
        // nothing here reverts them.
        pile_iv_monthly_card.visibility = View.GONE
        pile_rl_detail.visibility = View.VISIBLE

        // 设置桩名字
        pileResult.name?.let {
            pile_tv_name.text = it
        }

        // 设置地址
        var address = "-"
        if(pileResult.rate != null && pileResult.address != null){
            address = "${pileResult.rate}km | ${pileResult.address}"
        }else if(pileResult.rate != null){
            address = "${pileResult.rate}km"
        }else if(pileResult.address != null){
            address = pileResult.address!!
        }
        pile_tv_address.text = address

        // 设置收费标准
        pile_tv_charges.text = "收费标准："+ pileResult.counts + "元/度"

        // 导航
        pile_tv_navigation.setOnClickListener {
            if (!::meLatLng.isInitialized) {
                locationUtils.requestLocation()
                return@setOnClickListener
            }
            MapRouteUtils.mapNavigation(this@ChargingPileActivity, meLatLng, dLatLng)
        }
    }

    // Each lifecycle override forwards to the map view so the map view's own lifecycle tracks the
    // activity's.
    override fun onResume() {
        super.onResume()
        map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        map_view.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view.onDestroy()
    }

    override fun initContentView(): Int {
        return R.layout.activity_charging_pile
    }
}
