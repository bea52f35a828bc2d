package com.allenex.lib.play_module.bean;

import java.io.Serializable;

/**
 * One video in a listen-log upload: when the log was made and last changed ("yyyy-MM-dd
 * HH:mm:ss"), the seconds listened since the last upload (listenTime) and the position reached,
 * in seconds (nowPlayingTime).
 */
public class VideoStr implements Serializable {

    private String videoID;
    private String createdTime;
    private String lastUpdateTime;
    private long listenTime;
    private long nowPlayingTime;

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getListenTime() {
        return listenTime;
    }

    public void setListenTime(long listenTime) {
        this.listenTime = listenTime;
    }

    public long getNowPlayingTime() {
        return nowPlayingTime;
    }

    public void setNowPlayingTime(long nowPlayingTime) {
        this.nowPlayingTime = nowPlayingTime;
    }
}
