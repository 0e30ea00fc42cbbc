/*
 * Attendance request fields for both the query and the check-in flows: an area type, a month or
 * day string, a check-in address, an in-area flag and coordinates.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 考勤参数
 */
public class AttendanceParams extends BaseParams {
    // 区域类型 1 宿舍（学生） 2 教师
    private int type;
    // 日期 yyyy-MM 或 yyyy-MM-dd
    private String date;
    // 签到地址
    private String address;
    // 是否在考勤区域内 1 是 0 否
    private int inArea;
    /**
     * Latitude and longitude default to 0.0 when never set. That is a real coordinate, not a
     * missing marker.
     */
    private double lat;
    private double lng;

    public int getType() {
        return type;
    }

    /**
     * The default 0 matches neither listed area type, so type has to be set before sending.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getInArea() {
        return inArea;
    }

    /**
     * When left unset the flag stays 0, which the encoding reads as outside the area. In-area
     * check-ins therefore need an explicit 1.
     */
    public void setInArea(int inArea) {
        this.inArea = inArea;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
