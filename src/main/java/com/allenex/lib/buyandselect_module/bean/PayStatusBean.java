package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of appOrder/getPayStatus for a pay bill: code "1" = paid, anything else = not paid.
 */
public class PayStatusBean implements Serializable {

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
