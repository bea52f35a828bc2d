/*
 * Carries one notice's detail as six String fields with getters and setters and no logic. Every
 * value, including the date and the type, is kept exactly as received, so any formatting or
 * parsing is left to the code that reads it.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * One platform notice in full (notice/getContent). noticeContent is HTML.
 */
public class MessageInfoBean implements Serializable {

    /**
     * The identifier is a String like the other fields, so comparing two notices means comparing
     * text with equals.
     */
    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    /**
     * The date is not parsed or checked here, so a malformed value only shows up where a reader
     * formats it.
     */
    private String noticeDate;
    private String noticeImg;
    private String noticeType;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getNoticeImg() {
        return noticeImg;
    }

    public void setNoticeImg(String noticeImg) {
        this.noticeImg = noticeImg;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }
}
