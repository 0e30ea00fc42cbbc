/*
 * Describes one charging pile by its name, address, distance, price and transformed coordinates.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 充电桩
 */
public class ChargingPileResult {
    // 名称
    private String name;
    // 地址
    private String address;
    // 距离（km）
    private Double rate;
    // 收费标准（元/度）
    private Double counts;
    // 坐标（高德坐标系）
    private Double latTransform;
    /**
     * Like latTransform, rate and counts, this is a boxed Double that can be null, and unboxing a
     * null into a double throws NullPointerException.
     */
    private Double lngTransform;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The field named rate holds the distance in km, not a price; the price is held in counts.
     */
    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public Double getCounts() {
        return counts;
    }

    public void setCounts(Double counts) {
        this.counts = counts;
    }

    public Double getLatTransform() {
        return latTransform;
    }

    public void setLatTransform(Double latTransform) {
        this.latTransform = latTransform;
    }

    public Double getLngTransform() {
        return lngTransform;
    }

    public void setLngTransform(Double lngTransform) {
        this.lngTransform = lngTransform;
    }
}
