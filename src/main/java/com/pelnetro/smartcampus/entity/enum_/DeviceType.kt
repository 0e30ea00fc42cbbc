/*
 * Lists the device kinds, each with a numeric code, a Chinese display name and a drawable
 * resource. The properties are var, and each enum constant is a single shared instance, so a value
 * reassigned at runtime is seen everywhere that constant is used.
 */
package com.pelnetro.smartcampus.entity.enum_

import com.pelnetro.smartcampus.R

/**
 * type is a numeric code starting at 1, independent of ordinal. desc is the display name and img
 * the drawable shown for it.
 */
enum class DeviceType(var type: Int, var desc: String, var img: Int) {

    /**
     * Many constants share the same drawable, so img cannot tell device kinds apart; compare the
     * constant itself instead.
     */
    BaseStation(1, "基站设备", R.drawable.ic_device_air_conditioning),
    TypCharge(2, "充电网关", R.drawable.ic_device_air_conditioning),
    Entrance(3, "门禁设备", R.drawable.ic_device_air_conditioning),
    WaterMeter(4, "智能水表", R.drawable.ic_device_water_meter),
    Electricity(5, "智能电表", R.drawable.ic_device_air_conditioning),
    Video(6, "视频监控", R.drawable.ic_device_monitoring_camera),
    Trash(7, "井盖设备", R.drawable.ic_device_air_conditioning),
    Lamp(8, "垃圾桶", R.drawable.ic_device_air_conditioning),
    Light(9, "照明设备", R.drawable.ic_device_environmental_monitoring),//单灯
    Environment(9, "环境监测", R.drawable.ic_device_environmental_monitoring),

    ClassBrand(11, "电子班牌", R.drawable.ic_device_smart_class),
    DisplayTerminal(12, "显示终端", R.drawable.ic_device_teaching_machine),
    LadderControl(13, "梯控设备", R.drawable.ic_device_teaching_machine),

    DoorLock(14, "门锁", R.drawable.ic_device_teaching_machine),
    Panel(15, "面板", R.drawable.ic_device_switch_panel),
    Socket(16, "插座", R.drawable.ic_device_smart_socket),
    AirDetector(17, "空气探测器", R.drawable.ic_device_teaching_machine),
    Smoke(18, "烟感", R.drawable.ic_device_teaching_machine),
    Collector(19, "采集器", R.drawable.ic_device_teaching_machine),
}
