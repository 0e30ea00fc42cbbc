/*
 * Lets a student punch in for dorm attendance on a map. It fetches the attendance areas and draws
 * them as polygons, and it tracks the device location as a marker, with the address shown on
 * screen. A punch tests the current position against the polygons to set inArea, then either opens
 * face detection or shows an AttendanceDialog. The sign-in request itself runs only when an
 * AttendanceEvent of type 3 arrives over EventBus, and it sends inArea, the displayed address and
 * the last position. The activity forwards its own lifecycle calls to the map view.
 */
package com.pelnetro.smartcampus.module.me.attendance

import android.graphics.BitmapFactory
import android.os.Bundle

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.blankj.utilcode.util.TimeUtils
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
import com.pelnetro.smartcampus.module.FaceDetectExpActivity
import com.pelnetro.smartcampus.utils.LocationUtils
import com.pelnetro.smartcampus.widget.dialog.AttendanceDialog

import java.math.BigDecimal

import kotlinx.android.synthetic.main.activity_student_sign_in.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudentSignInActivity : BaseActivity() {
    /**
     * Reachable only after initMap, which runs inside init; the location callback uses it for the
     * marker and camera, and drawPolygon uses it for the area shapes.
     */
    private lateinit var aMap: AMap
    private lateinit var mUiSettings: UiSettings
    private lateinit var locationUtils: LocationUtils
    private lateinit var cameraUpdate: CameraUpdate
    private var meLatLng: LatLng? = null
    /**
     * Set to 1 when the last punch found meLatLng inside an area polygon, and 0 otherwise; signIn
     * sends it and also turns it into the result's in-area flag.
     */
    private var inArea = 0//不在签到区域
    /**
     * Holds every polygon drawn from the area response. While it is empty, whether no areas came
     * back or the response has not arrived yet, the punch skips the area check.
     */
    private var polygonList: MutableList<Polygon> = ArrayList()

    override fun init(savedInstanceState: Bundle?) {
        // Registered first so that onEvent can receive AttendanceEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        initTitleBar().btnRight.setOnClickListener {
            jumpToActivity(StudentSignInHistoryActivity::class.java)
        }

        // The area response draws polygons through drawPolygon, which needs aMap from initMap, so
        // it must not be handled before init returns.
        getAttendanceArea()
        // The MapView must get onCreate with the saved state before initMap reads its map.
        attendance_map_view.onCreate(savedInstanceState)
        initMap()
        initView()
    }

    private fun initMap() {
        aMap = attendance_map_view.map
        mUiSettings = aMap.uiSettings

        //以下方法可以用来设置地图参数
        mUiSettings.isZoomControlsEnabled = false

        // Location starts only once aMap exists, because the success callback adds a marker and
        // moves the camera on it.
        requestLocation()
    }

    //定位
    private fun requestLocation() {
        //定位
        locationUtils = LocationUtils.getInstance()
        locationUtils.initLocation(this, object : LocationUtils.MyLocationListener {
            override fun onLocationSuccess(aMapLocation: AMapLocation) {
                val latLng = LatLng(aMapLocation.latitude, aMapLocation.longitude)
                // meLatLng is set only here; until the first fix it is null, the punch counts as
                // out of area and signIn sends position 0.
                meLatLng = LatLng(latLng.latitude, latLng.longitude)
                //标记当前位置
                val options = MarkerOptions()
                options.position(meLatLng)
                options.icon(
                    BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(resources, R.drawable.icon_location_me))
                )
                aMap.addMarker(options)

                // Centres on the fix at zoom 16, tilt 0 and bearing 30 degrees, in the
                // constructor's target, zoom, tilt, bearing order.
                val cameraPosition = CameraPosition(latLng, 16f, 0f, 30f)
                cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                aMap.animateCamera(cameraUpdate)

                // signIn later sends this address text and copies it into the result.
                attendance_tv_location.text = aMapLocation.address
            }

            // A failed fix changes nothing: no marker is added, meLatLng keeps its value and the
            // address text stays as it was.
            override fun onLocationError(errorMsg: String) {

            }
        })
        locationUtils.requestLocation()
    }

    private fun initView() {
        attendance_btn_punch_card.setOnClickListener {
            // With no polygons there is nothing to test against, so the punch goes straight to
            // face detection and is marked out of area.
            if (polygonList.size == 0) {
                inArea = 0
                jumpToActivity(FaceDetectExpActivity::class.java)
                return@setOnClickListener
            }
            var isContain = false
            // The position counts as inside if any one polygon contains it. A null meLatLng never
            // matches, so without a fix the punch is outside.
            for (polygon in polygonList) {
                if (meLatLng != null && polygon.contains(meLatLng)) {
                    isContain = true
                }
            }

            if (isContain) {
                inArea = 1
                jumpToActivity(FaceDetectExpActivity::class.java)
            } else {
                // Outside all areas: an AttendanceDialog of type 2 is shown, and this click does
                // not start face detection.
                AttendanceDialog.showDialog(this, 2)
            }
        }

    }

    /**
     * The address comes from the on-screen text and the position from meLatLng, so they are empty
     * and 0 until the first location fix fills them.
     */
    private fun signIn() {
        val params = AttendanceParams()
        params.address = attendance_tv_location.text.toString()
        params.setInArea(inArea)
        params.lat = meLatLng?.latitude ?: 0.0
        params.lng = meLatLng?.longitude ?: 0.0

        // The success callback ignores the returned string and builds its own result to show.
        HttpHelper.create(AttendanceApi::class.java).signInForDorm(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<String>(this) {
                override fun onHandleSuccess(data: String) {
                    // The result is built from local state: the address text, inArea as a boolean,
                    // status true and the current time as a string.
                    val result = AttendanceResult()
                    result.address = attendance_tv_location.text.toString()
                    result.setInArea(inArea == 1)
                    result.isStatus = true
                    result.time = TimeUtils.getNowString()

                    val bundle = Bundle()
                    // Passed as a Serializable under the KEY_DATA key.
                    bundle.putSerializable("KEY_DATA", result)
                    jumpToActivity(StudentSignInStatusActivity::class.java, bundle)
                }

            })
    }

    /**
     * 获取考勤范围
     */
    private fun getAttendanceArea() {
        val params = AttendanceParams()
        params.type = 1
        HttpHelper.create(AttendanceApi::class.java).getAreaList(params)
            .compose(BaseObservable())
            .subscribe(object : ProgressObserver<List<AreaResult>>(this) {
                override fun onHandleSuccess(data: List<AreaResult>) {
                    for (areaResult in data) {
                        // Only the first object of each area's pointsInfo array is read; its maps
                        // field holds the vertex list.
                        val areaObject = JSONArray.parseArray(areaResult.pointsInfo).get(0) as JSONObject
                        val maps = areaObject.getJSONArray("maps")
                        val latLngList: MutableList<LatLng> = ArrayList()
                        for (latLngObject in maps) {
                            val latLngArray = latLngObject as JSONArray
                            // Each vertex is a [longitude, latitude] pair, so index 1 is the
                            // latitude: [120.1, 30.2] becomes LatLng(30.2, 120.1). The values are
                            // read as BigDecimal.
                            val lat = (latLngArray[1] as BigDecimal).toDouble()
                            val lng = (latLngArray[0] as BigDecimal).toDouble()

                            latLngList.add(LatLng(lat, lng))
                        }
                        // One polygon is drawn per area, with its vertices in list order.
                        drawPolygon(latLngList)
                    }
                }
            })

    }

    /**
     * Adds the vertices to a visible polygon with a translucent red fill and a 3-pixel red
     * outline. It keeps the returned Polygon so the punch check can test containment against it.
     */
    private fun drawPolygon(latLngList: MutableList<LatLng>) {
        //构造多边形对象
        val polygonOptions = PolygonOptions()
        for (latLng in latLngList) {
            polygonOptions.add(latLng)
        }
        polygonOptions.visible(true)
        polygonOptions.fillColor(resources.getColor(R.color.transparent_red))
        polygonOptions.strokeColor(resources.getColor(R.color.red))
        polygonOptions.strokeWidth(3f)

        // 地图上添加多边形
        val polygon = aMap.addPolygon(polygonOptions)
        polygonList.add(polygon)
    }

    /**
     * Runs on the main thread because both branches start activities and signIn reads views. Type
     * 3 sends the sign-in, type 2 opens face detection marked out of area, and any other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttendanceEvent) {
        when (event.type) {
            3 -> {
                signIn()
            }
            2 -> {
                //超出区域，去拍照
                jumpToActivity(FaceDetectExpActivity::class.java)
                inArea = 0
            }
        }
    }

    /**
     * The map view's lifecycle calls follow the activity's own, so the map resumes, pauses and
     * releases its resources with it.
     */
    override fun onResume() {
        super.onResume()
        attendance_map_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        attendance_map_view.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        attendance_map_view.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun initContentView(): Int {
        return R.layout.activity_student_sign_in
    }
}
