package com.allenex.lib.play_module.bean;

import java.io.Serializable;

/**
 * The current study year as stored in BaseSp.getCurYear() (JSON of the year list entry). The
 * player reads the year name, its account, the anti-cheat popup rule (popUpType, popUpTime in
 * minutes), whether the progress bar may be dragged forward (timeLineDragFlag "1") and the
 * listen callback settings.
 */
public class YearInfo implements Serializable {

    private String yearName;
    private String showYear;
    private String accountId;
    private String popUpType;
    private String popUpTime;
    private String timeLineDragFlag;
    private String listenCallbackFlag;
    private String listenCallbackTime;
    private String listenCallbackUrl;

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPopUpType() {
        return popUpType;
    }

    public void setPopUpType(String popUpType) {
        this.popUpType = popUpType;
    }

    public String getPopUpTime() {
        return popUpTime;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public String getTimeLineDragFlag() {
        return timeLineDragFlag;
    }

    public void setTimeLineDragFlag(String timeLineDragFlag) {
        this.timeLineDragFlag = timeLineDragFlag;
    }

    public String getListenCallbackFlag() {
        return listenCallbackFlag;
    }

    public void setListenCallbackFlag(String listenCallbackFlag) {
        this.listenCallbackFlag = listenCallbackFlag;
    }

    public String getListenCallbackTime() {
        return listenCallbackTime;
    }

    public void setListenCallbackTime(String listenCallbackTime) {
        this.listenCallbackTime = listenCallbackTime;
    }

    public String getListenCallbackUrl() {
        return listenCallbackUrl;
    }

    public void setListenCallbackUrl(String listenCallbackUrl) {
        this.listenCallbackUrl = listenCallbackUrl;
    }
}
