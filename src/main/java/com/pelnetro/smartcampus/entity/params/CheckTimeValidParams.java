/*
 * Request parameters that name a booking day and a classroom number, both plain strings with no
 * format check here; the auth data comes from BaseParams.
 */
package com.pelnetro.smartcampus.entity.params;

/**
 * 查询截取特定时间的教室使用情况
 */
public class CheckTimeValidParams extends BaseParams{
    // 预约日期
    private String bookDay;
    // 教室编号
    private String classroomNo;

    public String getBookDay() {
        return bookDay;
    }

    public void setBookDay(String bookDay) {
        this.bookDay = bookDay;
    }

    public String getClassroomNo() {
        return classroomNo;
    }

    public void setClassroomNo(String classroomNo) {
        this.classroomNo = classroomNo;
    }

}
