/*
 * Carries a set of string values with one getter and setter pair per field and no other logic. It
 * implements Serializable, so an instance can be passed wherever Java serialization is used.
 */
package com.allenex.lib.exam_module.bean;

import java.io.Serializable;

public class YearInfo implements Serializable {

    /**
     * A fixed serialVersionUID stops Java from deriving one from the class shape. Adding or
     * removing a field therefore does not by itself make previously serialized instances
     * unreadable, but changing this number does.
     */
    private static final long serialVersionUID = -123966448887713733L;
    /**
     * Every value is held as a String, even those whose names read like flags (isPay) or numbers
     * (the Num fields, checkRate). The class does no parsing or validation, so callers must
     * convert and check them. Each field is null until its setter is called.
     */
    private String isPay;
    private String yearName;
    private String showYear;
    private String accountId;
    private String creditType;
    private String isAppExamCheck;
    private String appBeforeValidateNum;
    private String appExamBeforeNum;
    private String appExamingNum;
    private String appExamingValidateNum;
    private String checkRate;
    private String checkRemark;
    private String isInvalidNum;
    private String timeLineDragFlag;

    /**
     * Getters return the stored reference unchanged, and setters accept anything, null included.
     */
    public String getTimeLineDragFlag() {
        return timeLineDragFlag;
    }

    public void setTimeLineDragFlag(String timeLineDragFlag) {
        this.timeLineDragFlag = timeLineDragFlag;
    }

    /**
     * These two fields are declared among the methods, but default serialization matches fields by
     * name, so they are handled like the rest.
     */
    private String popUpType;
    private String popUpTime;

    public String getPopUpType() {
        return popUpType;
    }

    public void setPopUpType(String popUpType) {
        this.popUpType = popUpType;
    }

    public String getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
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

    public String getIsAppExamCheck() {
        return isAppExamCheck;
    }

    public void setIsAppExamCheck(String isAppExamCheck) {
        this.isAppExamCheck = isAppExamCheck;
    }

    public String getAppExamBeforeNum() {
        return appExamBeforeNum;
    }

    public void setAppExamBeforeNum(String appExamBeforeNum) {
        this.appExamBeforeNum = appExamBeforeNum;
    }

    public String getAppBeforeValidateNum() {
        return appBeforeValidateNum;
    }

    public void setAppBeforeValidateNum(String appBeforeValidateNum) {
        this.appBeforeValidateNum = appBeforeValidateNum;
    }

    public String getAppExamingNum() {
        return appExamingNum;
    }

    public void setAppExamingNum(String appExamingNum) {
        this.appExamingNum = appExamingNum;
    }

    public String getAppExamingValidateNum() {
        return appExamingValidateNum;
    }

    public void setAppExamingValidateNum(String appExamingValidateNum) {
        this.appExamingValidateNum = appExamingValidateNum;
    }

    public String getCheckRate() {
        return checkRate;
    }

    public void setCheckRate(String checkRate) {
        this.checkRate = checkRate;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public String getIsInvalidNum() {
        return isInvalidNum;
    }

    public void setIsInvalidNum(String isInvalidNum) {
        this.isInvalidNum = isInvalidNum;
    }
}
