package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Courses of one schedule type for a season (courseware/listChosenListApp), grouped by course
 * type, with the credit situation of the account.
 * <p>
 * creditLimit: one entry per credit kind (the first is the overall one). isCurrency 1 = public
 * courses count towards the professional credits ("公需折算"); then currencyRequiredOptional /
 * divideRequiredOptional 1 = show the required/optional kind after the reclass label of public
 * / professional courses. lessonCountTypeName names what a lesson count is counted in.
 */
public class ListChosenBean implements Serializable {

    private List<CreditLimitBean> creditLimit = new ArrayList<>();
    private int isCurrency;
    private int currencyRequiredOptional;
    private int divideRequiredOptional;
    private String lessonCountTypeName;
    private List<CourseTypeListBean> courseTypeList = new ArrayList<>();

    public List<CreditLimitBean> getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(List<CreditLimitBean> creditLimit) {
        this.creditLimit = creditLimit;
    }

    public int getIsCurrency() {
        return isCurrency;
    }

    public void setIsCurrency(int isCurrency) {
        this.isCurrency = isCurrency;
    }

    public int getCurrencyRequiredOptional() {
        return currencyRequiredOptional;
    }

    public void setCurrencyRequiredOptional(int currencyRequiredOptional) {
        this.currencyRequiredOptional = currencyRequiredOptional;
    }

    public int getDivideRequiredOptional() {
        return divideRequiredOptional;
    }

    public void setDivideRequiredOptional(int divideRequiredOptional) {
        this.divideRequiredOptional = divideRequiredOptional;
    }

    public String getLessonCountTypeName() {
        return lessonCountTypeName;
    }

    public void setLessonCountTypeName(String lessonCountTypeName) {
        this.lessonCountTypeName = lessonCountTypeName;
    }

    public List<CourseTypeListBean> getCourseTypeList() {
        return courseTypeList;
    }

    public void setCourseTypeList(List<CourseTypeListBean> courseTypeList) {
        this.courseTypeList = courseTypeList;
    }

    /**
     * Credits of one kind (courseType, e.g. "专业必修"): courseShould needed, courseYet chosen so
     * far, both as text.
     */
    public static class CreditLimitBean implements Serializable {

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

    /**
     * One course type (a tab of the selection screen) and its courses.
     */
    public static class CourseTypeListBean implements Serializable {

        private String courseTypeName;
        private List<CourseListBean> courseList = new ArrayList<>();

        public CourseTypeListBean() {
        }

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * One course: cwCode identifies it, chooseFlag "1" = chosen by the account, "0" = not
         * chosen. courseType is the required/optional kind ("必修"/"选修"), currencyReclass the
         * public/professional class ("公需"/"专业") used when public courses are converted.
         */
        public static class CourseListBean implements Serializable {

            private String cwCode;
            private String cwName;
            private String courseTeacher;
            private String courseCredit;
            private String courseScheduleId;
            private String chooseFlag;
            private String courseType;
            private String currencyReclass;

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

            public String getCourseScheduleId() {
                return courseScheduleId;
            }

            public void setCourseScheduleId(String courseScheduleId) {
                this.courseScheduleId = courseScheduleId;
            }

            public String getChooseFlag() {
                return chooseFlag;
            }

            public void setChooseFlag(String chooseFlag) {
                this.chooseFlag = chooseFlag;
            }

            public String getCourseType() {
                return courseType;
            }

            public void setCourseType(String courseType) {
                this.courseType = courseType;
            }

            public String getCurrencyReclass() {
                return currencyReclass;
            }

            public void setCurrencyReclass(String currencyReclass) {
                this.currencyReclass = currencyReclass;
            }
        }
    }
}
