/*
 * Holds the chosen-course answer as a Serializable bean with one list of nested course entries,
 * all as text filled by setters. Each entry pairs a code with a schedule id to identify the course
 * and carries the fields that are displayed.
 */
package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Courses the account has chosen for the season (appStudentElective/getSelectedCourse).
 */
public class SelectedCourseBean implements Serializable {

    /**
     * Starts as an empty ArrayList, so getCourseList returns an empty list, not null, when no list
     * is set. setCourseList stores the given reference as it is, so passing null makes the getter
     * return null.
     */
    private List<CourseListBean> courseList = new ArrayList<>();

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * One chosen course: cwCode and courseScheduleId identify it when it is dropped; name,
     * teacher, credit and kind are shown.
     */
    public static class CourseListBean implements Serializable {

        /**
         * cwCode alone is not used as the course's identity; it is paired with courseScheduleId
         * (below), so both must be kept for a dropped course to be identified.
         */
        private String cwCode;
        private String cwName;
        private String courseTeacher;
        /**
         * The credit is kept as text, so any sum over the chosen courses must parse it first.
         */
        private String courseCredit;
        private String courseType;
        private String courseScheduleId;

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

        public String getCourseTeacher() {
            return courseTeacher;
        }

        public void setCourseTeacher(String courseTeacher) {
            this.courseTeacher = courseTeacher;
        }

        public String getCourseCredit() {
            return courseCredit;
        }

        public void setCourseCredit(String courseCredit) {
            this.courseCredit = courseCredit;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }
    }
}
