package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the account can choose from in a season
 * (appCourseScheduleType/getSelectedCourseScheduleType): the schedule types (left-hand list,
 * at least one), whether the credit requirement is already met (isCreditsFulfil "1"/"0"), and the
 * special topics, each a bundle of courses chosen or dropped together.
 */
public class CourseScheduleTypeBean implements Serializable {

    private String isCreditsFulfil;
    private List<CourseScheduleListBean> courseScheduleList = new ArrayList<>();
    private List<CourseSpecialListBean> courseSpecialList = new ArrayList<>();

    public String getIsCreditsFulfil() {
        return isCreditsFulfil;
    }

    public void setIsCreditsFulfil(String isCreditsFulfil) {
        this.isCreditsFulfil = isCreditsFulfil;
    }

    public List<CourseScheduleListBean> getCourseScheduleList() {
        return courseScheduleList;
    }

    public void setCourseScheduleList(List<CourseScheduleListBean> courseScheduleList) {
        this.courseScheduleList = courseScheduleList;
    }

    public List<CourseSpecialListBean> getCourseSpecialList() {
        return courseSpecialList;
    }

    public void setCourseSpecialList(List<CourseSpecialListBean> courseSpecialList) {
        this.courseSpecialList = courseSpecialList;
    }

    /**
     * One schedule type: its name and the id its course list is asked for with
     * (courseScheduleTypeId of listChosenListApp).
     */
    public static class CourseScheduleListBean implements Serializable {

        private String courseTypeName;
        private String courseScheduleCoursetypeOrderId;

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        public String getCourseScheduleCoursetypeOrderId() {
            return courseScheduleCoursetypeOrderId;
        }

        public void setCourseScheduleCoursetypeOrderId(String courseScheduleCoursetypeOrderId) {
            this.courseScheduleCoursetypeOrderId = courseScheduleCoursetypeOrderId;
        }
    }

    /**
     * One special topic: specialId, its name, the lesson count text shown on its card, and its
     * courses. The topic counts as chosen when every one of its courses is chosen.
     */
    public static class CourseSpecialListBean implements Serializable {

        private String specialId;
        private String specialName;
        private String lessonCount;
        private List<CourseListBean> courseList = new ArrayList<>();

        public String getSpecialId() {
            return specialId;
        }

        public void setSpecialId(String specialId) {
            this.specialId = specialId;
        }

        public String getSpecialName() {
            return specialName;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public String getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(String lessonCount) {
            this.lessonCount = lessonCount;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * A course of the topic; chooseFlag "1" = chosen by the account, "0" = not chosen.
         */
        public static class CourseListBean implements Serializable {

            private String cwCode;
            private String cwName;
            private String courseTeacher;
            private String courseCredit;
            private String courseType;
            private String chooseFlag;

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

            public String getChooseFlag() {
                return chooseFlag;
            }

            public void setChooseFlag(String chooseFlag) {
                this.chooseFlag = chooseFlag;
            }
        }
    }
}
