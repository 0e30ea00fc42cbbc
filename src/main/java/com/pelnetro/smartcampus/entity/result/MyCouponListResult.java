/*
 * Holds one coupon the user owns: its id, name and type text, the amount and minimum spend in
 * whole yuan, the validity window in milliseconds and a picture address.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 我的优惠券
 */
public class MyCouponListResult {
    // 优惠券id
    private String couponId;
    // 名称
    private String couponName;
    // 类型
    private String couponTypeStr;
    // 金额（元）
    private int amount;
    // 满多少元可用
    private int useLimit;
    // 生效时间（毫秒）
    private long beginTime;
    // 失效时间（毫秒）
    private long endTime;
    // 图片地址
    private String couponPic;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * The type is kept as display text, not as a code.
     */
    public String getCouponTypeStr() {
        return couponTypeStr;
    }

    public void setCouponTypeStr(String couponTypeStr) {
        this.couponTypeStr = couponTypeStr;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * useLimit and amount are ints, so a rule of 5 off above 50 is stored as amount 5 and useLimit
     * 50.
     */
    public int getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(int useLimit) {
        this.useLimit = useLimit;
    }

    /**
     * Nothing here checks the validity window; a caller compares the current time in milliseconds
     * with beginTime and endTime itself.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }
}
