package com.allenex.lib.hls.cache.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a playlist: duration, start and end within the playlist (milliseconds), expected
 * size in bytes (-1 or 0 when unknown), one URL per mirror, and its index.
 */
public class TsInfo {
    private int time;
    private int startTime;
    private int endTime;
    private long fileSize;
    private List<String> urls = new ArrayList<>();
    private int position;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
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

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
