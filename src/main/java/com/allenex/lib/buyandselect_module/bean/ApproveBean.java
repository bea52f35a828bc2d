package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * Answer of face getVerifyToken: info is the verify token for the real-name check; empty when
 * the service gives none.
 */
public class ApproveBean implements Serializable {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
