package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * Body of appListenRule/getListenRule: whether a course may be played now.
 */
public class CourseBean implements Serializable {
    /**
     * Listen rule verdict; a value ending in "1" allows playing.
     */
    private String code;
    private String msg;
    /**
     * Phone number bound to the study account (checked by isCanListen).
     */
    private String mobilephone;
    /**
     * Passed on to the player: whether it must ask for the phone number.
     */
    private String isPhonePopUP;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getIsPhonePopUP() {
        return isPhonePopUP;
    }

    public void setIsPhonePopUP(String isPhonePopUP) {
        this.isPhonePopUP = isPhonePopUP;
    }
}
