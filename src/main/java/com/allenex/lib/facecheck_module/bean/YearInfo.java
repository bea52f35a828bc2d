/*
 * Serializable bean that carries one exam period's month settings for face checking: payment and
 * verification flags, sign-up and verification counts, the check rate, the check type, and popup
 * settings. Every field is a String with a plain getter and setter and no other logic, so callers
 * must parse any flag or number themselves, and every field stays null until its setter is called.
 */
package com.allenex.lib.facecheck_module.bean;

import java.io.Serializable;

/**
 * 考期月份相关参数
 */

public class YearInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class; changing it makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -123966448887713733L;
    private String accountId;           //弹窗使用的accountId
    private String showYear;            //年
    /**
     * Stored as text like the other flags, so comparisons must be against the string form, not a
     * number or boolean.
     */
    private String isPay;               //是否可以缴费的月份
    private String isAppExamCheck;      //是否人脸比对（是否在考期时间范围内，是否是听播读）（0，否，1，是）
    private String appExamBeforeNum;    //本考期考,某月之前报名
    private String appBeforeValidateNum;  //本考期已过, 某月前是否已验证
    private String appExamingNum;       //本考期考,某月考期内报名
    private String appExamingValidateNum;  //本考期内考, 某月是否已验证
    /**
     * Held as a string such as "30"; code that schedules checks from it must parse it and handle
     * null or non-numeric text itself.
     */
    private String checkRate;        //比对频率（30或60）单位：分钟
    private String creditType;        //人脸比对类型【1：听播读 0：面授】
    private String checkRemark;         //备注
    private String isInvalidNum;       //某月不可验证标识(0, 否, 1, 是)
    private String timeLineDragFlag;         //时间轴考期时间限制  0不限制 1在该考期时间内可拖动时间轴
    private String popUpType;      //弹窗类型: 0、不弹窗 1、CAS同步弹窗 2、聊天弹窗
    /**
     * Seconds as text; this class does no conversion to milliseconds or any other unit.
     */
    private String popUpTime;      //弹窗间隔时间, 单位: 秒
    private String yearName;


    public String getTimeLineDragFlag() {
        return timeLineDragFlag;
    }

    public void setTimeLineDragFlag(String timeLineDragFlag) {
        this.timeLineDragFlag = timeLineDragFlag;
    }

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

    /**
     * Like every setter in this class, it stores the argument as given with no null check,
     * trimming or validation, so empty or null values reach the getters unchanged.
     */
    public void setShowYear(String show_year) {
        this.showYear = show_year;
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

    public void setIsAppExamCheck(String is_app_exam_check) {
        this.isAppExamCheck = is_app_exam_check;
    }

    public String getAppExamBeforeNum() {
        return appExamBeforeNum;
    }

    public void setAppExamBeforeNum(String app_exam_before_num) {
        this.appExamBeforeNum = app_exam_before_num;
    }

    public String getAppBeforeValidateNum() {
        return appBeforeValidateNum;
    }

    public void setAppBeforeValidateNum(String app_before_validate_num) {
        this.appBeforeValidateNum = app_before_validate_num;
    }

    public String getAppExamingNum() {
        return appExamingNum;
    }

    public void setAppExamingNum(String app_examing_num) {
        this.appExamingNum = app_examing_num;
    }

    public String getAppExamingValidateNum() {
        return appExamingValidateNum;
    }

    public void setAppExamingValidateNum(String app_examing_validate_num) {
        this.appExamingValidateNum = app_examing_validate_num;
    }

    public String getCheckRate() {
        return checkRate;
    }

    public void setCheckRate(String check_rate) {
        this.checkRate = check_rate;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String check_remark) {
        this.checkRemark = check_remark;
    }

    public String getIsInvalidNum() {
        return isInvalidNum;
    }

    public void setIsInvalidNum(String is_invalid_num) {
        this.isInvalidNum = is_invalid_num;
    }
}
