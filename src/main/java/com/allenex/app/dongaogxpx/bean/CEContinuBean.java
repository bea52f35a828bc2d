/*
 * Holds the user's study years as a list of entries, each with the year, its study status code and
 * its begin and finish dates, all as strings; the list is null until set.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of studyCenter/getYearListForApp: the continuing-education years of the user.
 */
public class CEContinuBean implements Serializable {
    private List<YearListBean> yearList;

    public List<YearListBean> getYearList() {
        return yearList;
    }

    public void setYearList(List<YearListBean> yearList) {
        this.yearList = yearList;
    }

    public static class YearListBean implements Serializable {
        /**
         * The year is text, so two years are matched with equals, not by number.
         */
        private String year;
        /**
         * "1" finished, "2"/"3" studying, "4" not started.
         */
        private String studyStatus;
        /**
         * Dates are stored exactly as given, with no format check or parsing here.
         */
        private String beginDate;
        private String finishDate;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * Returns the raw code; callers compare it as text, so "2" and "3" must both be tested to
         * cover studying.
         */
        public String getStudyStatus() {
            return studyStatus;
        }

        public void setStudyStatus(String studyStatus) {
            this.studyStatus = studyStatus;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public void setFinishDate(String finishDate) {
            this.finishDate = finishDate;
        }
    }
}
