package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * Review status of the logged-in user's registration (appUserBaseInfo/getStatus). code "2" means
 * the review is still pending, "3" means it failed and msg holds the reason; any other code lets the
 * splash screen go on.
 */
public class CheckReviewStatusBean implements Serializable {

    private String code;
    private String msg;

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
}
