/*
 * Holds one lesson of a timetable: the course, class and room, the begin and end times, the
 * teacher's name and picture, a status code and the section number. Each field is a plain value
 * set one by one, and nothing derives status from the times.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 课程表中的一节课
 */
public class ClassScheduleResult {
    // 课程名称
    private String courseName;
    // 班级名称
    private String className;
    // 教室
    private String classroom;
    // 开始时间 HH:mm
    private String beginTime;
    // 结束时间 HH:mm
    private String endTime;
    // 老师姓名
    private String teacherName;
    // 老师头像
    private String teacherPic;
    // 0 未开始 1 上课中 2 已结束
    private int status;
    // 第几节 1-10
    private int section;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    /**
     * status is a primitive int, so an unset object reads 0, the same as the not-started value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    @Override
    public String toString() {
        // toString starts with the section and the time range, then the names and the status; for
        // example, section 3 from 10:00 to 10:45 of Math in class A, room 201, with teacher T and
        // status 1, prints as ClassScheduleResult{3 10:00~10:45 Math A 201 T status=1}.
        return "ClassScheduleResult{" + section + " " + beginTime + "~" + endTime + " " + courseName + " " + className
                + " " + classroom + " " + teacherName + " status=" + status + "}";
    }
}
