package com.allenex.lib.play_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The course plan passed to the free preview (extra "freeCourseBean", the JSON of the course
 * centre detail): only its course list is read here. cwId is the course code whose detail
 * (getCourseVideo) gives the preview video.
 */
public class FreeCourseBean implements Serializable {

    private List<PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList;

    public List<PartnerPeriodGoodsDetailList> getPartnerPeriodGoodsDetailList() {
        return partnerPeriodGoodsDetailList;
    }

    public void setPartnerPeriodGoodsDetailList(List<PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList) {
        this.partnerPeriodGoodsDetailList = partnerPeriodGoodsDetailList;
    }

    public static class PartnerPeriodGoodsDetailList implements Serializable {
        private String courseName;
        private String teacherName;
        private String showHours;
        private String cwId;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getShowHours() {
            return showHours;
        }

        public void setShowHours(String showHours) {
            this.showHours = showHours;
        }

        public String getCwId() {
            return cwId;
        }

        public void setCwId(String cwId) {
            this.cwId = cwId;
        }
    }
}
