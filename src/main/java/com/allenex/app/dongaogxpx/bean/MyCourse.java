/*
 * Carries one study-list course as five plain String fields with getters and setters and no logic.
 * The courseware code and name sit next to the account and the year that the entry belongs to.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * A course of the user's study list as kept for one year (imported by StudyFragment).
 */
public class MyCourse implements Serializable {
    private String courseID;
    private String cwCode;
    private String cwName;
    private String accountId;
    /**
     * The year is kept as text and is never parsed here.
     */
    private String currYear;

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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCurrYear() {
        return currYear;
    }

    public void setCurrYear(String currYear) {
        this.currYear = currYear;
    }
}
