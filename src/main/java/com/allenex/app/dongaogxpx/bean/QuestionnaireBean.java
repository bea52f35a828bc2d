/*
 * Stores two strings, code and wjurl, and returns them exactly as set; neither is checked or
 * defaulted, so an unset field reads null.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

public class QuestionnaireBean implements Serializable {

    private String code;
    private String wjurl;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWjurl() {
        return wjurl;
    }

    public void setWjurl(String wjurl) {
        this.wjurl = wjurl;
    }
}
