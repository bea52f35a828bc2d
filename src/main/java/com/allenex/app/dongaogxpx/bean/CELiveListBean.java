/*
 * Holds one live channel: ids and flags as ints, names, icon and times as strings, with plain
 * getters and setters and no checks on any value.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;

/**
 * One channel of live/app/getChannelList (the body is a JSON array parsed with Gson).
 */
public class CELiveListBean implements Serializable {
    /**
     * An int keeps 0 when never set, so a channel id of 0 cannot be told apart from a missing one;
     * isFree, isLock and status behave the same way.
     */
    private int channelId;
    private String channelName;
    private String teacherName;
    private String teacherIcon;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String startTime;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String endTime;
    /**
     * 1 = free channel.
     */
    private int isFree;
    /**
     * 1 = not unlocked for this user.
     */
    private int isLock;
    /**
     * Live state of the channel (not started / live / replay).
     */
    private int status;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
