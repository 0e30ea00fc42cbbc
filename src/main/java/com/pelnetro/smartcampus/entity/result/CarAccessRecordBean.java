/*
 * Stores one car entry or exit record as a timestamp in milliseconds and the address of the
 * snapshot picture taken at that moment.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 汽车出入记录
 */
public class CarAccessRecordBean {
    // 出入时间（毫秒）
    private long outTime;
    // 抓拍图片地址
    private String outPic;

    public long getOutTime() {
        return outTime;
    }

    public void setOutTime(long outTime) {
        this.outTime = outTime;
    }

    public String getOutPic() {
        return outPic;
    }

    public void setOutPic(String outPic) {
        this.outPic = outPic;
    }
}
