package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;

/**
 * One push message in full (msgpush getMsgDetail); details is plain text in which links are
 * made clickable.
 */
public class PushMsgDetailBean implements Serializable {

    private String id;
    private String title;
    private String details;
    private String startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
