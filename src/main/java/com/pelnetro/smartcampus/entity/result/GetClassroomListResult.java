/*
 * Holds one classroom entry as a number paired with a name; the number is a String, so leading
 * zeros and letters are kept as given.
 */
package com.pelnetro.smartcampus.entity.result;

/**
 * 教室
 */
public class GetClassroomListResult {
    private String classroomNo;
    private String classroomName;

    public String getClassroomNo() {
        return classroomNo;
    }

    public void setClassroomNo(String classroomNo) {
        this.classroomNo = classroomNo;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }
}
