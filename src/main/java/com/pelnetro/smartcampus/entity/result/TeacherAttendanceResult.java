/*
 * Holds a teacher's sign-in for one day: the time in milliseconds, name, status code and sign-in
 * address, each with a plain getter and setter. Status is a raw int using the listed codes. A
 * missing value reads as 0, which is none of them.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 教师一天的签到记录
 */
public class TeacherAttendanceResult {
    // 签到时间（毫秒）
    private long attendanceTime;
    // 姓名
    private String realName;
    // 考勤状态 1正常 2迟到 3早退 4缺勤 5请假
    private int status;
    // 签到地址
    private String address;

    public long getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(long attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
