package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * Body of appLogin/getSecondLogin (ID number + name login). The login screen stores every field
 * in SharedPrefHelper. yearList is kept as the raw JSON array text of the user's study years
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
     * The study checks of the student's organisation ("1" = on) and the student's own phone/face state, which the
     * play gates of the study tab read back from SharedPrefHelper.
     */
    private String isappstudyphonecheck;
    private String isappstudyfacecheck;
    private String phoneflag;
    private String faceflag;
    private String facecheckmsg;
    private String studychecknum;
    private String studyvalidatenum;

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

    public String getStudychecknum() {
        return studychecknum;
    }

    public void setStudychecknum(String studychecknum) {
        this.studychecknum = studychecknum;
    }

    public String getStudyvalidatenum() {
        return studyvalidatenum;
    }

    public void setStudyvalidatenum(String studyvalidatenum) {
        this.studyvalidatenum = studyvalidatenum;
    }
}
