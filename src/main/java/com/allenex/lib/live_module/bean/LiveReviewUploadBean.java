/*
 * Carries one replay watch record in the shape the upload expects. fastjson writes each field
 * under its @JSONField name, and the ordinal values fix the order of the keys in the output,
 * UserId first and PlayDate last. Unlike LiveReviewRecord, times here are int seconds, so a value
 * kept in milliseconds has to be divided by 1000 before it is set.
 */
package com.allenex.lib.live_module.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One replay watch record as uploaded to playRecord (an element of the Base64 "PlayList"):
 * {"UserId","ChannelId","CourseId","LectureId","LiveStatus":"Review","UserStatus":"Review_Exit",
 * "StartTime","EndTime","PlayDuration","PlayDate"}, times and durations in seconds.
 */
public class LiveReviewUploadBean {

    @JSONField(name = "UserId", ordinal = 1)
    private String userId;
    @JSONField(name = "ChannelId", ordinal = 2)
    private String channelId;
    @JSONField(name = "CourseId", ordinal = 3)
    private String courseId;
    @JSONField(name = "LectureId", ordinal = 4)
    private String lectureId;
    /**
     * Neither status gets a default here; a caller that leaves one unset gets no value for it, and
     * fastjson by default leaves null fields out of the output.
     */
    @JSONField(name = "LiveStatus", ordinal = 5)
    private String liveStatus;
    @JSONField(name = "UserStatus", ordinal = 6)
    private String userStatus;
    /**
     * The time fields are int seconds: epoch seconds fit in an int, while epoch milliseconds would
     * overflow it, as would any span longer than about 24.8 days counted in milliseconds (2^31
     * ms).
     */
    @JSONField(name = "StartTime", ordinal = 7)
    private int startTime;
    @JSONField(name = "EndTime", ordinal = 8)
    private int endTime;
    @JSONField(name = "PlayDuration", ordinal = 9)
    private int playDuration;
    @JSONField(name = "PlayDate", ordinal = 10)
    private int playDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getPlayDate() {
        return playDate;
    }

    public void setPlayDate(int playDate) {
        this.playDate = playDate;
    }
}
