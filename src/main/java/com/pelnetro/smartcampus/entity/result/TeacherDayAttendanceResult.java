/*
 * Attendance record for one teacher on one day and one class section. It covers the teacher (name,
 * staff number, ID card number, department), the course and timetable entry, when the section
 * runs, when sign-in, sign-out and submission took place, the status and a location. Date-like
 * values come in two forms: attendanceDate is a yyyyMMdd number, while the other times are longs
 * whose unit is not defined here. Apart from the getter and setter pairs, the only behavior is a
 * toString that prints all 24 fields.
 */
package com.pelnetro.smartcampus.entity.result;

import java.io.Serializable;

/**
 * 获取老师本人一天的考勤数据结果
 */
public class TeacherDayAttendanceResult implements Serializable {
    //考勤日期yyyyMMdd
    private long attendanceDate;
    //考勤状态 1正常 2请假 3迟到 4早退 5缺勤
    private int attendanceStatus;
    // 签到时间
    private long attendanceTime;
    // 课程名称
    private String courseName;
    // 部门id
    private String depId;
    // 部门（院系）名称
    private String deptName;
    // ID
    private String id;
    // 身份证号
    private String idcardNo;
    // 经纬度
    private int lat;
    /**
     * Held as an int, like lat, so this field keeps no fractional part of a coordinate, and no
     * scale factor is applied in this class.
     */
    private int lng;
    //签退时间
    private long leaveTime;
    //课节开始时间到课节结束时间时分
    private String rangeTimeStr;
    // 姓名
    private String realName;
    // 学年
    private int schoolYear;
    // 课节
    private int section;
    // 课节结束时间
    private long sectionEndTime;
    // 课节开始时间
    private long sectionStartTime;
    //工号
    private String staffNo;
    // 提交时间
    private long submitTime;
    // 教学时间区间(线下数据固定值999999有线上数据才是区间名称)
    private int term;
    // 课表id
    private int timetableId;
    // 星期(1,2,3,4,5,6,7)
    private int weekDay;
    // 教学周（1,2）
    private String weeks;
    // 时长
    private long workingTime;


    /**
     * The value is digits, not an epoch time, so the parts come from arithmetic: the year is value
     * / 10000, the month is value / 100 % 100 and the day is value % 100.
     */
    public long getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(long attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    /**
     * Returns one of the status codes 1 to 5, or 0 if the field was never set, so a switch over it
     * needs a default branch.
     */
    public int getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(int attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public long getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(long attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdcardNo() {
        return idcardNo;
    }

    public void setIdcardNo(String idcardNo) {
        this.idcardNo = idcardNo;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getLng() {
        return lng;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }

    public String getRangeTimeStr() {
        return rangeTimeStr;
    }

    public void setRangeTimeStr(String rangeTimeStr) {
        this.rangeTimeStr = rangeTimeStr;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSchoolYear() {
        return schoolYear;
    }

    public void setSchoolYear(int schoolYear) {
        this.schoolYear = schoolYear;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    /**
     * This and sectionStartTime are raw longs, while rangeTimeStr holds the section span as
     * ready-made text; nothing here keeps the two forms in step.
     */
    public long getSectionEndTime() {
        return sectionEndTime;
    }

    public void setSectionEndTime(long sectionEndTime) {
        this.sectionEndTime = sectionEndTime;
    }

    public long getSectionStartTime() {
        return sectionStartTime;
    }

    public void setSectionStartTime(long sectionStartTime) {
        this.sectionStartTime = sectionStartTime;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * An int compared against the fixed 999999 to pick out offline rows; any other value is
     * whatever the setter received.
     */
    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getTimetableId() {
        return timetableId;
    }

    public void setTimetableId(int timetableId) {
        this.timetableId = timetableId;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    /**
     * Kept as text, so callers split the list themselves, whereas weekDay is a single int.
     */
    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    /**
     * A long with no unit stated in this class, and 0 when unset.
     */
    public long getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(long workingTime) {
        this.workingTime = workingTime;
    }

    /**
     * Builds the text by concatenation in a fixed order that places leaveTime before lng, unlike
     * the declarations. String fields appear in single quotes, so a null one prints as 'null',
     * while numbers print bare.
     */
    @Override
    public String toString() {
        return "TeacherDayAttendanceResult{" +
                "attendanceDate=" + attendanceDate +
                ", attendanceStatus=" + attendanceStatus +
                ", attendanceTime=" + attendanceTime +
                ", courseName='" + courseName + '\'' +
                ", depId='" + depId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", id='" + id + '\'' +
                ", idcardNo='" + idcardNo + '\'' +
                ", lat=" + lat +
                ", leaveTime=" + leaveTime +
                ", lng=" + lng +
                ", rangeTimeStr='" + rangeTimeStr + '\'' +
                ", realName='" + realName + '\'' +
                ", schoolYear=" + schoolYear +
                ", section=" + section +
                ", sectionEndTime=" + sectionEndTime +
                ", sectionStartTime=" + sectionStartTime +
                ", staffNo='" + staffNo + '\'' +
                ", submitTime=" + submitTime +
                ", term=" + term +
                ", timetableId=" + timetableId +
                ", weekDay=" + weekDay +
                ", weeks='" + weeks + '\'' +
                ", workingTime=" + workingTime +
                '}';
    }
}
