/*
 * Hands a route between two LatLng points to whichever of three map apps is installed.
 * mapNavigation checks each package with isInstalled and shows the matching labels in an XPopup
 * bottom list. The tapped label goes to toNavigation, which picks one of three URI builders. Each
 * builder appends query parameters to a scheme URI, skipping most empty optional ones, then starts
 * an activity with it. The label constants are both the text the user sees and the keys
 * toNavigation compares, so the list and the dispatch depend on them being equal.
 */
package com.pelnetro.smartcampus.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.text.TextUtils

import com.amap.api.maps.model.LatLng
import com.blankj.utilcode.util.ToastUtils
import com.pelnetro.smartcampus.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

object MapRouteUtils {
    //高德地图
    val GAODE_MAP = "com.autonavi.minimap"
    //百度地图
    val BAIDU_MAP = "com.baidu.BaiduMap"
    //腾讯地图
    val TENXUN_MAP = "com.tencent.map"

    /**
     * These labels appear in the popup and are matched by string equality in toNavigation, so one
     * constant serves both sides.
     */
    val GAODE_MAP_TEXT = "高德地图"
    val BAIDU_MAP_TEXT = "百度地图"
    val TENXUN_MAP_TEXT = "腾讯地图"
    /**
     * lLatLng is the start and dLatLng the destination. Their doubles are converted to strings
     * before they reach the URI builders.
     */
    fun mapNavigation(
        context: Context,
        lLatLng: LatLng,
        dLatLng: LatLng
    ) {
        // The order is fixed as Gaode, Baidu, Tencent. For example, with only Baidu and Tencent
        // installed, the popup shows them at positions 0 and 1.
        val list = mutableListOf<String>()
        if (isInstalled(context, GAODE_MAP)) {
            list.add(GAODE_MAP_TEXT)
        }
        if (isInstalled(context, BAIDU_MAP)) {
            list.add(BAIDU_MAP_TEXT)
        }
        if (isInstalled(context, TENXUN_MAP)) {
            list.add(TENXUN_MAP_TEXT)
        }
        // With no map app installed, a toast is shown and no popup opens.
        if (list.isEmpty()) {
            ToastUtils.showShort("请先安装地图软件")
            return
        }
        XPopup.Builder(context)
            .asBottomList(null, list.toTypedArray(), object : OnSelectListener {
                // position indexes the same list the popup was built from, so list[position] is
                // the tapped label. The text argument is not read.
                override fun onSelect(position: Int, text: String?) {
                    toNavigation(
                        context,
                        list[position],
                        lLatLng.latitude.toString(),
                        lLatLng.longitude.toString(),
                        dLatLng.latitude.toString(),
                        dLatLng.longitude.toString()
                    )
                }
            }).show()
    }

    /**
     * 判断是否安装了对应的app
     */
    fun isInstalled(context: Context, packageName: String): Boolean {
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        // Linear scan of every installed application with no flags, returning on the first exact
        // package-name match.
        for (info: ApplicationInfo in context.packageManager.getInstalledApplications(0)) {
            if (packageName == info.packageName) {
                return true
            }
        }
        return false
    }

    /**
     * 判断是否有对应的地图软件
     */
    fun installMapList(context: Context): MutableList<String>? {
        // Same detection and order as mapNavigation, but the labels are returned instead of shown.
        val list = mutableListOf<String>()
        if (isInstalled(context, GAODE_MAP)) {
            list.add(GAODE_MAP_TEXT)
        }
        if (isInstalled(context, BAIDU_MAP)) {
            list.add(BAIDU_MAP_TEXT)
        }
        if (isInstalled(context, TENXUN_MAP)) {
            list.add(TENXUN_MAP_TEXT)
        }
        if (list.isEmpty()) {
            ToastUtils.showShort("请先安装地图软件")
            // Returns null rather than an empty list, and still shows the toast, so callers must
            // handle null.
            return null
        }
        return list
    }

    /**
     * 跳转to地图
     */
    fun toNavigation(
        context: Context,
        mapType: String,
        sLat: String,
        sLon: String,
        dLat: String,
        dLon: String
    ) {
        // Matches on the display label. A label equal to none of the three does nothing.
        if (mapType == GAODE_MAP_TEXT) {
            val appName = context.getResources().getString(R.string.app_name)
            toGaoDeRoute(context, appName, "", sLat, sLon, "", "", dLat, dLon, "", "", "");
        } else if (mapType == BAIDU_MAP_TEXT) {
            // Coordinates are joined as "lat,lon" and coord_type gcj02 is the only non-empty
            // option. Because mode is empty, the URI begins with mode= followed directly by
            // &origin.
            toBaiDuDirection(
                context,
                "$sLat,$sLon",
                "$dLat,$dLon",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "gcj02"
            );
        } else if (mapType == TENXUN_MAP_TEXT) {
            // Only the coordinate pairs are filled. The empty type makes toTenCent fall back to
            // drive.
            toTenCent(context, "", "", "$sLat,$sLon", "", "$dLat,$dLon");
        }
    }

    /**
     * 高德地图
     *
     * @param sourceApplication 调起方应用名称
     * @param sid
     * @param slat              起点纬度
     * @param slon              起点经度
     * @param sname             起点名称
     * @param did
     * @param dlat              目标点纬度
     * @param dlon              目标点经度
     * @param dName             目的地名称
     * @param dev
     * @param t                 规划方式：0-速度最快，1-距离最短，2-避免收费，3-考虑路况
     */
    fun toGaoDeRoute(
        context: Context, sourceApplication: String, sid: String,
        slat: String, slon: String, sname: String,
        did: String, dlat: String, dlon: String, dName: String,
        dev: String, t: String
    ) {
        val buffer: StringBuffer =
            StringBuffer("androidamap://route/plan/?sourceApplication=")
        // sourceApplication is appended unconditionally, even when empty.
        buffer.append(sourceApplication)
        //起点id
        if (!TextUtils.isEmpty(sid)) {
            buffer.append("&sid=")
            buffer.append(sid)
        }
        if (!TextUtils.isEmpty(slat)) {
            buffer.append("&slat=")
            buffer.append(slat)
        }
        if (!TextUtils.isEmpty(slon)) {
            buffer.append("&slon=")
            buffer.append(slon)
        }
        //起点名称
        if (!TextUtils.isEmpty(sname)) {
            buffer.append("&sname=")
            buffer.append(sname)
        }
        //目的地id
        if (!TextUtils.isEmpty(did)) {
            buffer.append("&did=")
            buffer.append(did)
        }
        // Unlike the start fields, dlat, dlon, dname, dev and t are always appended, so empty
        // arguments still produce their keys with empty values.
        buffer.append("&dlat=")
            .append(dlat)
            .append("&dlon=")
            .append(dlon)
            .append("&dname=")
            .append(dName)
            .append("&dev=")
            .append(dev)
            .append("&t=")
            .append(t)
        // ACTION_VIEW with CATEGORY_DEFAULT lets the system resolve the androidamap scheme.
        // startActivity throws ActivityNotFoundException if no activity handles it.
        val intent: Intent = Intent()
        intent.action = (Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }

    private fun toBaiDuDirection(
        context: Context,
        origin: String?,
        destination: String?,
        mode: String,
        region: String?,
        origin_region: String?,
        destination_region: String?,
        sy: String?,
        index: String?,
        target: String?,
        coord_type: String?
    ) {
        val buffer: StringBuffer = StringBuffer("baidumap://map/direction?")
        buffer.append("mode=").append(mode)
        var isOrigin = false
        //起点
        if (!TextUtils.isEmpty(origin)) {
            buffer.append("&origin=" + origin)
            isOrigin = true
        }
        //终点
        var isDestination = false
        if (!TextUtils.isEmpty(destination)) {
            buffer.append("&destination=" + destination)
            isDestination = true
        }
        // The two flags record whether either endpoint was appended. If neither was, a toast is
        // shown and no intent is started.
        if (!isOrigin && !isDestination) {
            ToastUtils.showShort("请输入起点或目的地")
            return
        }
        //起点城市、公交、骑行时必填
        if (!TextUtils.isEmpty(region)) {
            buffer.append("&region=" + region)
        }
        //起点所在城市，使用起点坐标时，该字段可省略
        if (!TextUtils.isEmpty(origin_region)) {
            buffer.append("&origin_region=" + origin_region)
        }
        //目的地所在城市，使用终点坐标时，该字段可省略
        if (!TextUtils.isEmpty(destination_region)) {
            buffer.append("&destination_region=" + destination_region)
        }
        //是否索引，0直接终端跳起，1启动列表界面
        if (!TextUtils.isEmpty(sy)) {
            buffer.append("&sy=" + sy)
        }
        //公交复用线路，需要跟mode=transit同时使用
        if (!TextUtils.isEmpty(index)) {
            buffer.append("&index=" + index)
        }
        //目的地复用，0:不使用本地收藏点和搜索历史作为目的地; 1:使用本地收藏点和搜索历史中的高可信度数据作为目的地
        if (!TextUtils.isEmpty(target)) {
            buffer.append("&target=" + target)
        }
        //指定起终点坐标系类型，默认bd09ll，gcj02
        if (!TextUtils.isEmpty(coord_type)) {
            buffer.append("&coord_type=" + coord_type)
        }
        // Only the data URI is set on this intent before it is started.
        val intent: Intent = Intent()
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }

    /**
     * 腾讯地图
     *
     * @param type     地图路径规划类型 transit	公交 ；drive	驾车；bike	骑行；walk	步行
     * @param fromName 起点名称 string 不超过256个字符。与from二者选填一个，都填的情况下coord优先级高
     * @param fromcoord    起点坐标 纬度, 经度。与from二者选填一个，都填的情况下coord优先级高
     * @param toName       终点 string 不超过256个字符。与to二者选填一个，都填的情况下coord优先级高
     * @param tocoord      终点坐标 纬度,经度。与to二者选填一个，都填的情况下coord优先级高
     */
    fun toTenCent(
        context: Context,
        type: String,
        fromName: String,
        fromcoord: String,
        toName: String,
        tocoord: String
    ) {
        val buffer: StringBuffer = StringBuffer("qqmap://map/routeplan?type=")
        //默认为驾车
        buffer.append(if (TextUtils.isEmpty(type)) "drive" else type)
        if (!TextUtils.isEmpty(fromName)) {
            buffer.append("&from=$fromName")
        }
        if (!TextUtils.isEmpty(fromcoord)) {
            buffer.append("&fromcoord=$fromcoord")
        }
        if (!TextUtils.isEmpty(toName)) {
            buffer.append("&to=$toName")
        }
        if (!TextUtils.isEmpty(tocoord)) {
            buffer.append("&tocoord=$tocoord")
        }
        val intent: Intent = Intent()
        // Same ACTION_VIEW and CATEGORY_DEFAULT dispatch as the Gaode builder.
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse(buffer.toString())
        context.startActivity(intent)
    }
}
