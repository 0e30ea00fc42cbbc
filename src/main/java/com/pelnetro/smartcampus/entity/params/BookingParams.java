/*
 * Collects classroom booking details filled in over three steps. Step one sets the building,
 * floor, classroom and topic, step two the day and times, and step three the participant ids.
 * Every field is a plain getter and setter pair, and the only value given at construction is the
 * empty participant list.
 */
package com.pelnetro.smartcampus.entity.params;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室预约：楼栋、楼层、教室、原因（第一步），日期与时间（第二步），参与人员（第三步）
 */
public class BookingParams extends BaseParams {
    private String name;
    private String buildingName;
    private String floorName;
    private String classroom;
    /**
     * A second identifier for the classroom, set apart from classroom itself; nothing here keeps
     * the two consistent.
     */
    private String classroomNo;
    private String topic;
    // yyyy-MM-dd
    private String bookDay;
    // HH:mm
    private String beginTime;
    /**
     * Uses the same HH:mm form as beginTime. Nothing here checks that it falls after the begin
     * time.
     */
    private String endTime;
    /**
     * Starts as an empty list so participants can be added through the getter without a null
     * check.
     */
    private List<String> personIdList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getClassroomNo() {
        return classroomNo;
    }

    public void setClassroomNo(String classroomNo) {
        this.classroomNo = classroomNo;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getBookDay() {
        return bookDay;
    }

    public void setBookDay(String bookDay) {
        this.bookDay = bookDay;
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

    /**
     * Returns the live list, so additions made by the caller change this object's participants.
     */
    public List<String> getPersonIdList() {
        return personIdList;
    }

    /**
     * Replaces the list reference itself. Passing null brings back a null that later getter users
     * must handle.
     */
    public void setPersonIdList(List<String> personIdList) {
        this.personIdList = personIdList;
    }
}
