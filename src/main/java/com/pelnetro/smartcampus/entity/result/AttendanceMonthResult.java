/*
 * Wraps a list of attendance entries, each pairing a status code with a date string, for monthly
 * or daily statistics.
 */
package com.pelnetro.smartcampus.entity.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计：月或日的考勤记录
 */
public class AttendanceMonthResult {
    /**
     * The list starts empty rather than null, so a caller can iterate it at once;
     * setAttendanceList can still replace it with null.
     */
    private List<AttendanceListBean> attendanceList = new ArrayList<>();

    public List<AttendanceListBean> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<AttendanceListBean> attendanceList) {
        this.attendanceList = attendanceList;
    }

    public static class AttendanceListBean {
        // 考勤状态
        private int status;
        // 日期 yyyy-MM-dd
        private String date;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
