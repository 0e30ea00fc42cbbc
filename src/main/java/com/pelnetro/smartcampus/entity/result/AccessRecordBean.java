/*
 * Holds one pass time in milliseconds, which reads 0 when the field was never set.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 电动车出入记录
 */
public class AccessRecordBean {
    // 通过时间（毫秒）
    private long passTime;

    public long getPassTime() {
        return passTime;
    }

    public void setPassTime(long passTime) {
        this.passTime = passTime;
    }
}
