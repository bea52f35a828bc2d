package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of appUserBaseInfo/editInfo: code "1" = saved; any other code carries the reason in msg
 * (e.g. a wrong SMS code).
 */
public class EditInfoBean implements Serializable {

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
