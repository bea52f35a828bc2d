package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of courseware/chosenCourseSpecialApp (choose or drop every course of a special topic):
 * isQualified "1" = the credit requirement is now met, "0" = not yet; creditLimit the credits
 * after the change.
 */
public class ChosenCourseSpecialBean implements Serializable {

    private String isQualified;
    private List<CreditLimitBean> creditLimit = new ArrayList<>();

    public String getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(String isQualified) {
        this.isQualified = isQualified;
    }

    public List<CreditLimitBean> getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(List<CreditLimitBean> creditLimit) {
        this.creditLimit = creditLimit;
    }

    /**
     * Same fields as ListChosenBean.CreditLimitBean (the screen converts one into the other by
     * name).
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
}
