/*
 * Maps one year's course-list answer onto a Serializable bean with plain getters and setters and
 * no logic. The tab list nests each tab's name and its courses. Alongside it, flat String fields
 * carry the year's settings and the last played courseware. Numbers, dates and flags all stay
 * Strings as received, so each reader parses them itself. Because the outer and nested types are
 * both Serializable, the whole tree can be written out in one piece.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of courseware/listCourseware for one study year: the course tabs, the year's deadlines and
 * the last played courseware (the fields cwCode..requiredReclass describe that courseware).
 */
public class MyAllCourse implements Serializable {
    /**
     * Course tabs; the first is normally "全部课程" (all courses).
     */
    private List<CourseTypeListBean> courseTypeList;
    /**
     * The study account the year's list belongs to; it stays null until a setter or the parser
     * fills it.
     */
    private String accountId;
    /**
     * "1".."4", see R.string.credit_type_1..4.
     */
    private String creditType;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String courseEndDate;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String studyEndDate;
    /**
     * Study-centre notice shown in the marquee; empty = show the deadline instead.
     */
    private String warmPrompt;
    /**
     * Share of a course's length that counts as finished, e.g. "0.8" (parsed as float).
     */
    private String studyRatio;
    /**
     * Last played courseware (empty when nothing was played yet).
     */
    private String cwCode;
    /**
     * These five fields belong to the same last played courseware as cwCode, so they have nothing
     * to describe when nothing has been played yet.
     */
    private String cwName;
    private String courseCredit;
    private String courseImg;
    private String courseTeacher;
    private String requiredReclass;

    /**
     * Returns the held list itself rather than a copy, so a caller that changes it changes this
     * bean.
     */
    public List<CourseTypeListBean> getCourseTypeList() {
        return courseTypeList;
    }

    public void setCourseTypeList(List<CourseTypeListBean> courseTypeList) {
        this.courseTypeList = courseTypeList;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCourseEndDate() {
        return courseEndDate;
    }

    public void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public String getStudyEndDate() {
        return studyEndDate;
    }

    public void setStudyEndDate(String studyEndDate) {
        this.studyEndDate = studyEndDate;
    }

    public String getWarmPrompt() {
        return warmPrompt;
    }

    public void setWarmPrompt(String warmPrompt) {
        this.warmPrompt = warmPrompt;
    }

    public String getStudyRatio() {
        return studyRatio;
    }

    /**
     * The ratio is stored as text; converting it to a float happens in its readers, so a malformed
     * value is not caught here.
     */
    public void setStudyRatio(String studyRatio) {
        this.studyRatio = studyRatio;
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

    /**
     * One course tab holds the text shown on the tab and the courses listed under it. It is
     * Serializable so the tab list can be written along with the outer bean.
     */
    public static class CourseTypeListBean implements Serializable {
        private String courseTypeName;
        private List<Course> courseList;

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public List<Course> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<Course> courseList) {
            this.courseList = courseList;
        }
    }
}
