package com.allenex.lib.play_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One course of one study year in a listen-log upload: the course code, the year, the year's
 * account and the videos ("videoDtos").
 */
public class YearStr implements Serializable {

    private String cwCode;
    private String year;
    private String accountId;
    private List<VideoStr> videoDtos;

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public List<VideoStr> getVideoDtos() {
        return videoDtos;
    }

    public void setVideoDtos(List<VideoStr> videoDtos) {
        this.videoDtos = videoDtos;
    }
}
