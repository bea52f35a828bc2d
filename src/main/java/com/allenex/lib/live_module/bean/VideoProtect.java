/*
 * Carries a set of string settings tied to a course id: the user, a material id with its update
 * date and zip file path, and display values for time, switch, transparency, interval, screen
 * proportion, area and fade in and out. Each accessor reads or writes one field as given, so any
 * parsing of these strings into numbers or flags happens outside this class.
 */
package com.allenex.lib.live_module.bean;

import androidx.annotation.NonNull;

public class VideoProtect {

    /**
     * NonNull is only checked by build-time tools, so a new instance still holds null here until
     * setCourseId is called, and nothing at run time rejects a null.
     */
    @NonNull
    private String courseId;

    private String userId;
    private String materialId;
    private String materialUpdateDate;
    private String zipFilePath;
    /**
     * Timing, transparency and proportion values are kept as text rather than numbers, so an
     * unparsable value is caught only by whichever code converts it.
     */
    private String displayTime;
    private String displaySwitch;
    private String transparency;
    private String intervalTime;
    private String screenHighProportion;
    private String displayArea;
    private String fadeOutTime;
    private String fadeInTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(@NonNull String courseId) {
        this.courseId = courseId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialUpdateDate() {
        return materialUpdateDate;
    }

    public void setMaterialUpdateDate(String materialUpdateDate) {
        this.materialUpdateDate = materialUpdateDate;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getDisplaySwitch() {
        return displaySwitch;
    }

    public void setDisplaySwitch(String displaySwitch) {
        this.displaySwitch = displaySwitch;
    }

    public String getTransparency() {
        return transparency;
    }

    public void setTransparency(String transparency) {
        this.transparency = transparency;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getScreenHighProportion() {
        return screenHighProportion;
    }

    public void setScreenHighProportion(String screenHighProportion) {
        this.screenHighProportion = screenHighProportion;
    }

    public String getDisplayArea() {
        return displayArea;
    }

    public void setDisplayArea(String displayArea) {
        this.displayArea = displayArea;
    }

    public String getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(String fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    public String getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeInTime(String fadeInTime) {
        this.fadeInTime = fadeInTime;
    }
}
