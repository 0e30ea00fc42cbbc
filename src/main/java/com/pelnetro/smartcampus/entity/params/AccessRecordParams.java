/*
 * Paging request parameters with two optional filters, plate number and tag number; both stay null
 * until set, and neither setter checks its input.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 出入记录参数（车牌或者陀螺仪）
 */
public class AccessRecordParams extends PageParams {

    private String plateNo;//非必填
    private String tagNo;//非必填

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getTagNo() {
        return tagNo;
    }

    public void setTagNo(String tagNo) {
        this.tagNo = tagNo;
    }

}
