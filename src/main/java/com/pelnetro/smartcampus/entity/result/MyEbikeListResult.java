/*
 * Describes one vehicle of the user, which is either an electric bike or a car according to its
 * type code. It records the plate, the colors, the model, the frame number, the registration time,
 * the owner and two tag numbers. Every field is a plain value with a getter and setter and no
 * validation.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 我的车辆
 */
public class MyEbikeListResult {
    // 0电动车 1汽车（CarType）
    private int type;
    // 车牌号
    private String plateNo;
    // 车牌颜色
    private String plateColor;
    // 车身颜色
    private String color;
    // 车型
    private String carModel;
    // 车架号
    private String vinNo;
    // 登记时间（毫秒）
    private long createTime;
    // 车主
    private String userName;
    // 车主电话
    private String userPhone;
    // 车辆标签
    private String tagNo;
    // 钥匙扣标签
    private String keychainNo;

    /**
     * type is a primitive int, so an unset object reads 0, which is the electric bike code and not
     * an unknown value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * plateNo and plateColor are independent strings, and nothing links the color to the plate
     * format.
     */
    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }

    /**
     * createTime is in milliseconds, and an unset object reads 0, the epoch.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userName and userPhone describe the owner and are stored as given, with no formatting of the
     * phone number.
     */
    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

    public String getKeychainNo() {
        return keychainNo;
    }

    public void setKeychainNo(String keychainNo) {
        this.keychainNo = keychainNo;
    }
}
