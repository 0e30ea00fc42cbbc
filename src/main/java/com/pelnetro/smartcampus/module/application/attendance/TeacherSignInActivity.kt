/*
 * Lets a teacher sign in on a map, recording whether their location lies inside a server-defined
 * sign-in area. Control runs init, initMap, then requestLocation; a location fix marks the
 * position and calls getAttendanceArea. That call draws each area as a polygon, sets inArea, then
 * calls initView to wire the punch button. A press inside an area signs in directly; outside, a
 * dialog's confirming AttendanceEvent reaches onEvent, which signs in with inArea 0. A successful
 * sign-in opens the status screen, and EventBus registration lasts from init to onDestroy.
 */
package com.pelnetro.smartcampus.module.application.attendance

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.pelnetro.smartcampus.api.AttendanceApi
import com.pelnetro.smartcampus.base.BaseActivity
import com.pelnetro.smartcampus.entity.event.AttendanceEvent
import com.pelnetro.smartcampus.entity.params.AttendanceParams
import com.pelnetro.smartcampus.entity.result.AreaResult
import com.pelnetro.smartcampus.entity.result.AttendanceResult
import com.pelnetro.smartcampus.http.BaseObservable
import com.pelnetro.smartcampus.http.HttpHelper
import com.pelnetro.smartcampus.http.ProgressObserver
import com.pelnetro.smartcampus.utils.LocationUtils
import com.pelnetro.smartcampus.widget.dialog.AttendanceDialog

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//教师端-签到界面
class TeacherSignInActivity : BaseActivity() {

    /**
     * Collects every polygon added by drawPolygon; the area check tests meLatLng against each one.
     */
    private var polygonList = mutableListOf<Polygon>()
    private lateinit var locationUtils: LocationUtils

    private lateinit var aMap: AMap
    private lateinit var mUiSettings: UiSettings
    private lateinit var cameraUpdate: CameraUpdate
    /**
     * Set on the location fix. The area check and signIn both read it, so they rely on
     * onLocationSuccess having run first.
     */
    private lateinit var meLatLng: LatLng
    /**
     * Becomes 1 when meLatLng lies in at least one sign-in polygon and is otherwise 0. The value
     * is sent unchanged in the sign-in request.
     */
    private var inArea = 0

    override fun initContentView(): Int {
        return R.layout.activity_teacher_sign_in
    }

    override fun init(savedInstanceState: Bundle?) {
        // Registration lets onEvent receive the dialog's confirmation; onDestroy removes it.
        EventBus.getDefault().register(this)
        initTitleBar().btnRight.setOnClickListener {
            jumpToActivity(TeacherSignInHistoryActivity::class.java)
        }
        // The MapView must get onCreate before initMap reads its map.
        findViewById<MapView>(R.id.attendance_map_view).onCreate(savedInstanceState)
        initMap()
    }

    private fun initMap() {
        aMap = findViewById<MapView>(R.id.attendance_map_view).map
        mUiSettings = aMap.uiSettings
        mUiSettings.isZoomControlsEnabled = false
        requestLocation()
    }

    private fun requestLocation() {
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            override fun onLocationSuccess(amapLocation: AMapLocation) {
                val me = LatLng(amapLocation.latitude, amapLocation.longitude)
                meLatLng = LatLng(me.latitude, me.longitude)
                val meBitmap = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_location_me))
                aMap.addMarker(MarkerOptions().position(meLatLng).icon(meBitmap))
                // Centres the camera on the fix with zoom 16, tilt 0 and bearing 30 degrees.
                cameraUpdate = CameraUpdateFactory.newCameraPosition(CameraPosition(me, 16F, 0F, 30F))
                aMap.animateCamera(cameraUpdate)

                findViewById<TextView>(R.id.attendance_tv_location).text = amapLocation.address//定位地址
                // The areas are checked against this first fix.
                getAttendanceArea()
            }

            override fun onLocationError(error: String?) {
                // Without a fix no area is checked and the punch button stays unset, so say why.
                ToastUtils.showShort(error)
            }
        })
        locationUtils.requestLocation()
    }

    private fun initView() {
        // This only shows the out-of-range hint; nothing here hides it again.
        if (inArea == 0) {//未在签到区域内
            findViewById<TextView>(R.id.attendance_tv_not_within_range).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.attendance_btn_punch_card).setOnClickListener {
            // Outside the area the press opens AttendanceDialog type 1; an AttendanceEvent of type
            // 1 handled in onEvent submits the sign-in. Inside it the press signs in at once.
            if (inArea != 1) {//未在签到区域内
                AttendanceDialog.showDialog(this, 1)
            } else {
                signIn()
            }
        }
    }

    /**
     * 签到请求
     */
    private fun signIn() {
        val params = AttendanceParams()
        // The address sent is the text on screen, which holds the fix's address.
        params.address = findViewById<TextView>(R.id.attendance_tv_location).text.toString()
        params.inArea = inArea
        params.lat = meLatLng.latitude
        params.lng = meLatLng.longitude
        HttpHelper.create(AttendanceApi::class.java).signIn(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    // The result shown next is built from local state, not from the reply, whose
                    // string data goes unused.
                    val attendanceResult = AttendanceResult()
                    attendanceResult.address = findViewById<TextView>(R.id.attendance_tv_location).text.toString()
                    attendanceResult.isInArea = inArea == 1
                    attendanceResult.isStatus = true
                    attendanceResult.time = TimeUtils.getNowString()
                    val bundle = Bundle()
                    bundle.putSerializable("KEY_DATA", attendanceResult)
                    jumpToActivity(TeacherSignInStatusActivity::class.java, bundle)
                }
            })
    }

    /**
     * 签到区域 设置多边形区域
     */
    private fun getAttendanceArea() {
        val params = AttendanceParams()
        params.type = 2
        HttpHelper.create(AttendanceApi::class.java).getAreaList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<AreaResult>>(this) {
                override fun onHandleSuccess(data: List<AreaResult>) {
                        if (data != null) {
                            for (area in data) {
                                // Only the first object of each area's pointsInfo array is read,
                                // and its "maps" array holds the vertices.
                                val areaInfo = JSONArray.parseArray(area.pointsInfo).get(0) as JSONObject
                                val maps = areaInfo.getJSONArray("maps")
                                val arrayList = mutableListOf<LatLng>()
                                for (pair in maps) {
                                    // each point is stored as [longitude, latitude]
                                    val point = pair as JSONArray
                                    // The stored order is swapped into LatLng's
                                    // latitude-then-longitude order. fastjson yields decimal
                                    // numbers as BigDecimal, hence the casts.
                                    val latitude = point.get(1) as BigDecimal
                                    val longitude = point.get(0) as BigDecimal
                                    arrayList.add(LatLng(latitude.toDouble(), longitude.toDouble()))
                                }
                                drawPolygon(arrayList)
                            }
                        }
                    // A fix inside any one polygon sets inArea to 1. For example, with two areas
                    // and the fix inside the second, inArea becomes 1. With no polygons it stays
                    // 0.
                    for (polygon in polygonList) {
                        if (polygon.contains(meLatLng))
                            inArea = 1
                    }
                    // The button is wired only after the check, so a press uses the settled
                    // inArea.
                    initView()
                }
            })
    }

    /**
     * Draws one polygon with a translucent red fill and a red border of width 3. It also records
     * the polygon for the containment check.
     */
    private fun drawPolygon(latLngList: MutableList<LatLng>) {
        val polygonOptions = PolygonOptions()
        for (latLng in latLngList) {
            polygonOptions.add(latLng)
        }
        polygonOptions.visible(true)
        polygonOptions.fillColor(resources.getColor(R.color.transparent_red))   // 多边形的填充色
        polygonOptions.strokeColor(resources.getColor(R.color.red))   // 多边形边框的颜色
        polygonOptions.strokeWidth(3F)   // 多边形边框的宽度
        val polygon = aMap.addPolygon(polygonOptions)
        polygonList.add(polygon)
    }

    /**
     * 签到区域外签到回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(attendanceEvent: AttendanceEvent) {
        // Events of any other type are ignored. Forcing inArea to 0 marks the request as an
        // out-of-area sign-in.
        if (attendanceEvent.type == 1) {
            inArea = 0
            signIn()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in init, so events stop reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
