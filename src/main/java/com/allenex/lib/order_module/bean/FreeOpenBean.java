package com.allenex.lib.order_module.bean;

import java.io.Serializable;

/**
 * Answer to opening a free course (studyCenter/openCourseForFree): code "1" = opened, msg says
 * what happened.
 */
public class FreeOpenBean implements Serializable {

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
