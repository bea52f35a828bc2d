package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * Body of appLogin/getSecondLogin (ID number + name login). The login screen stores every field
 * in SharedPrefHelper (the identity fields and the partner's phone/face check settings too). yearList is kept as the raw JSON array text of the user's study years
 * (YearInfo objects); it is stored as is under "yearList" and parsed again where needed.
 */
public class CESecendUser implements Serializable {
    private String partnerName;
    private String partnerId;
    private String mobileAccessToken;
    private String userID;
    private String userCode;
    /**
     * JSON array text, e.g. [{"yearName":"2024","accountId":"12",...}].
     */
    private String yearList;
    /**
     * Name of the year the server considers current, matched against YearInfo.yearName.
     */
    private String currentYear;
    /**
     * Name as registered (stored for the real-name check).
     */
    private String realName;
    /**
     * ID number as registered.
     */
    private String idCard;
    /**
     * "1" when a phone is bound.
     */
    private String phoneflag;
    /**
     * Real-name state: "0" not done, "1" passed, "2" under review, "3" failed.
     */
    private String faceflag;
    /**
     * Reason of a failed review, if any.
     */
    private String facecheckmsg;
    /**
     * Partner setting: "1" = a bound phone is needed to study.
     */
    private String isappstudyphonecheck;
    /**
     * Partner setting: "1" = real-name check and periodic face match while studying.
     */
    private String isappstudyfacecheck;
    /**
     * Real-name attempts allowed at login.
     */
    private String checkvalidatenum;
    /**
     * Attempts allowed per face check while studying.
     */
    private String studyvalidatenum;
    /**
     * Liveness actions per face check while studying.
     */
    private String studychecknum;
    /**
     * Partner setting: "1" = one-key course selection is offered.
     */
    private String isallelective;
    /**
     * Partner setting: "1" = questionnaires are asked.
     */
    private String isquestionnaire;
    /**
     * Partner setting: where the questionnaire is asked (read by the study tab and the exam home).
     */
    private String questionnairepos;

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getMobileAccessToken() {
        return mobileAccessToken;
    }

    public void setMobileAccessToken(String mobileAccessToken) {
        this.mobileAccessToken = mobileAccessToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getYearList() {
        return yearList;
    }

    public void setYearList(String yearList) {
        this.yearList = yearList;
    }

    public String getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(String currentYear) {
        this.currentYear = currentYear;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneflag() {
        return phoneflag;
    }

    public void setPhoneflag(String phoneflag) {
        this.phoneflag = phoneflag;
    }

    public String getFaceflag() {
        return faceflag;
    }

    public void setFaceflag(String faceflag) {
        this.faceflag = faceflag;
    }

    public String getFacecheckmsg() {
        return facecheckmsg;
    }

    public void setFacecheckmsg(String facecheckmsg) {
        this.facecheckmsg = facecheckmsg;
    }

    public String getIsappstudyphonecheck() {
        return isappstudyphonecheck;
    }

    public void setIsappstudyphonecheck(String isappstudyphonecheck) {
        this.isappstudyphonecheck = isappstudyphonecheck;
    }

    public String getIsappstudyfacecheck() {
        return isappstudyfacecheck;
    }

    public void setIsappstudyfacecheck(String isappstudyfacecheck) {
        this.isappstudyfacecheck = isappstudyfacecheck;
    }

    public String getCheckvalidatenum() {
        return checkvalidatenum;
    }

    public void setCheckvalidatenum(String checkvalidatenum) {
        this.checkvalidatenum = checkvalidatenum;
    }

    public String getStudyvalidatenum() {
        return studyvalidatenum;
    }

    public void setStudyvalidatenum(String studyvalidatenum) {
        this.studyvalidatenum = studyvalidatenum;
    }

    public String getStudychecknum() {
        return studychecknum;
    }

    public void setStudychecknum(String studychecknum) {
        this.studychecknum = studychecknum;
    }

    public String getIsallelective() {
        return isallelective;
    }

    public void setIsallelective(String isallelective) {
        this.isallelective = isallelective;
    }

    public String getIsquestionnaire() {
        return isquestionnaire;
    }

    public void setIsquestionnaire(String isquestionnaire) {
        this.isquestionnaire = isquestionnaire;
    }

    public String getQuestionnairepos() {
        return questionnairepos;
    }

    public void setQuestionnairepos(String questionnairepos) {
        this.questionnairepos = questionnairepos;
    }
}
