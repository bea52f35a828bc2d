package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of face getStatus after a check has been reported: info is the number of attempts the
 * user has left, as whole-number text ("0" = none left).
 */
public class CallBackStatusBean implements Serializable {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
