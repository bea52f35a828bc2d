package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * One course of the study list (courseware/listCourseware). Serializable because MyAllCourse is
 * handed to StudyCourseFragment in a Bundle; also serialised to JSON as the player's "course"
 * extra.
 */
public class Course implements Serializable {
    /**
     * Course id sent to appListenRule/getListenRule and to the practice exam.
     */
    private String courseID;
    /**
     * Courseware code; the player reads it from the JSON passed as extra "course".
     */
    private String cwCode;
    private String cwName;
    private String courseCredit;
    private String courseImg;
    private String courseTeacher;
    /**
     * "1" marks a compulsory course.
     */
    private String requiredReclass;
    /**
     * Study account of the year the course belongs to; the player reads it too.
     */
    private String accountId;
    /**
     * Course length in seconds, integer text.
     */
    private String courseDuration;
    /**
     * Seconds already studied, integer text.
     */
    private String listenDuration;
    /**
     * "1" shows the course-evaluation button, "0" hides it.
     */
    private String isShowCourseQuestionnaire;
    private String courseIdForQuestionnaire;
    private String studentElectiveId;
    /**
     * "4" = finished, which offers the after-class practice.
     */
    private String courseState;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }

    public String getCourseCredit() {
        return courseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        this.courseCredit = courseCredit;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public String getRequiredReclass() {
        return requiredReclass;
    }

    public void setRequiredReclass(String requiredReclass) {
        this.requiredReclass = requiredReclass;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCourseDuration() {
        return courseDuration;
    }

    public void setCourseDuration(String courseDuration) {
        this.courseDuration = courseDuration;
    }

    public String getListenDuration() {
        return listenDuration;
    }

    public void setListenDuration(String listenDuration) {
        this.listenDuration = listenDuration;
    }

    public String getIsShowCourseQuestionnaire() {
        return isShowCourseQuestionnaire;
    }

    public void setIsShowCourseQuestionnaire(String isShowCourseQuestionnaire) {
        this.isShowCourseQuestionnaire = isShowCourseQuestionnaire;
    }

    public String getCourseIdForQuestionnaire() {
        return courseIdForQuestionnaire;
    }

    public void setCourseIdForQuestionnaire(String courseIdForQuestionnaire) {
        this.courseIdForQuestionnaire = courseIdForQuestionnaire;
    }

    public String getStudentElectiveId() {
        return studentElectiveId;
    }

    public void setStudentElectiveId(String studentElectiveId) {
        this.studentElectiveId = studentElectiveId;
    }

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }
}
