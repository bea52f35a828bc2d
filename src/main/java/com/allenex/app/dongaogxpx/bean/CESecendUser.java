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
}
