/*
 * Holds the server's answer to a one-key course selection: the courses that were chosen and the
 * credit entries after the choice. Both lists start empty, so their getters return a list rather
 * than null until a setter replaces it. The nested types only carry values; nothing here checks or
 * computes them.
 */
package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of courseware/autoChosenCourseApp (one-key selection): the courses the server chose for
 * the account so that the credit requirement is met, and the credits afterwards.
 */
public class AutoChoseCourseBean implements Serializable {

    /**
     * Non-null by default; it can become null only if setCourseList is given null.
     */
    private List<CourseListBean> courseList = new ArrayList<>();
    /**
     * Non-null by default; it can become null only if setCreditLimit is given null.
     */
    private List<CreditLimitBean> creditLimit = new ArrayList<>();

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public List<CreditLimitBean> getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(List<CreditLimitBean> creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * A course chosen by the one-key selection.
     */
    public static class CourseListBean implements Serializable {

        private String cwCode;
        private String cwName;
        /**
         * All three fields are stored as the strings given; this class does not parse or validate
         * them.
         */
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

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }
    }

    /**
     * Same fields as ListChosenBean.CreditLimitBean (the screen converts one into the other by
     * name).
     */
    public static class CreditLimitBean implements Serializable {

        /**
         * courseShould and courseYet are text, not numbers, so any comparison of credits needs the
         * caller to parse them first.
         */
        private String courseType;
        private String courseShould;
        private String courseYet;

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getCourseShould() {
            return courseShould;
        }

        public void setCourseShould(String courseShould) {
            this.courseShould = courseShould;
        }

        public String getCourseYet() {
            return courseYet;
        }

        public void setCourseYet(String courseYet) {
            this.courseYet = courseYet;
        }
    }
}
