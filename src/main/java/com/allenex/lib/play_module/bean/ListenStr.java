package com.allenex.lib.play_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of an offline listen-log upload (field listenStr, as JSON): the user and, per year, account
 * and course, the videos listened to. Serialised with fastjson, so the getter names are the JSON
 * keys ("userCode", "listenDtos").
 */
public class ListenStr implements Serializable {

    private String userCode;
    private List<YearStr> listenDtos;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public List<YearStr> getListenDtos() {
        return listenDtos;
    }

    public void setListenDtos(List<YearStr> listenDtos) {
        this.listenDtos = listenDtos;
    }
}
