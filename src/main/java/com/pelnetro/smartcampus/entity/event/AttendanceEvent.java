/*
 * Carries one integer attendance code to subscribers; the code is fixed in the constructor and can
 * only be read afterwards.
 */
package com.pelnetro.smartcampus.entity.event;

/**
 * 考勤事件：1 教师区域外确认签到，2 学生区域外确认签到，3 人脸校验通过
 */
public class AttendanceEvent {

    private final int type;

    public AttendanceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
