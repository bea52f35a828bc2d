package com.allenex.app.dongaogxpx.update.bean;

import java.io.Serializable;

/**
 * Newest published version (version/listVersion). versionCode is a whole number kept as text and
 * compared with the installed versionCode; appUrl is the APK address; isforce "1" means the update
 * can't be put off; changeLog is shown on the update screen.
 */
public class UpdateInfo implements Serializable {

    private String versionCode;
    private String versionName;
    private String appUrl;
    private String isforce;
    private String changeLog;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
