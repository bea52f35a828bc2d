/*
 * Holds one partner row with its province and city, each as an id and a name, plus the display,
 * login and ordering fields; every field is a String with a plain getter and setter and no checks,
 * so any value, including null, is stored as given.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * One row of the organisation picker's right list: a partner together with its city and province.
 */
public class CECityBean implements Serializable {

    private String provinceName;
    /**
     * Ids are text, so "012" and "12" count as different ids when compared with equals.
     */
    private String provinceId;
    private String cityName;
    private String cityId;
    /**
     * Stored as any string; nothing here limits it to one character or upper case.
     */
    private String firstLetter;
    private String appShowName;
    private String loginComment;
    /**
     * The only field naming the partner itself, as opposed to its location.
     */
    private String partnerId;
    /**
     * Kept as text, so sorting rows by this value compares characters unless it is parsed first:
     * "10" comes before "9" as strings.
     */
    private String showOrder;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getAppShowName() {
        return appShowName;
    }

    public void setAppShowName(String appShowName) {
        this.appShowName = appShowName;
    }

    public String getLoginComment() {
        return loginComment;
    }

    public void setLoginComment(String loginComment) {
        this.loginComment = loginComment;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }
}
