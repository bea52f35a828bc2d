package com.allenex.lib.play_module.bean;

import java.io.Serializable;

/**
 * Yes/no answer of the study-time checks (verifyStudyEndTime, online progress, SMS codes): code
 * "1" means yes / done, any other code is a refusal explained by msg.
 */
public class SyncListenAbility implements Serializable {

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
