/*
 * Carries what a coupon QR code encodes, id and name. The QRname field keeps that spelling, so
 * Gson uses it as the key.
 */
package com.pelnetro.smartcampus.module.me.coupon;

/**
 * 优惠券二维码的内容：优惠券id和名称
 */
public class CouponQrcodeData {
    // 优惠券id
    private String id;
    // 优惠券名称
    private String QRname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQRname() {
        return QRname;
    }

    public void setQRname(String QRname) {
        this.QRname = QRname;
    }
}
