package com.allenex.lib.download_module;

import com.allenex.lib.download_module.bean.CourseWare;

/**
 * One queued courseware download. It names the "download" table row it belongs to (userId, courseId,
 * year, courseWareId) and where the files go: desPath is the courseware folder
 * (download path + userId_courseId_videoId_year), holding video/vedio.m3u8 with its key and
 * segments, and lecture/lecture.html for the handout.
 */
public class DownloadTask {
    private final String userId;
    private final String courseId;
    /**
     * The courseware's video id (the table's courseWareId column).
     */
    private final String courseWareId;
    /**
     * Year name followed by the account id, as in the table's year column.
     */
    private final String year;
    private final String videourl;
    private final String jyUrl;
    private final String desPath;
    private final CourseWare courseWare;

    public DownloadTask(String userId, CourseWare courseWare, String year, String desPath) {
        this.userId = userId;
        this.courseWare = courseWare;
        this.courseId = courseWare.getCourseId();
        this.courseWareId = courseWare.getVideoID();
        this.year = year;
        this.videourl = courseWare.getVideoUrl() == null ? "" : courseWare.getVideoUrl();
        this.jyUrl = courseWare.getJyUrl();
        this.desPath = desPath;
    }

    public String getUserId() {
        return userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }

    public String getYear() {
        return year;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getJyUrl() {
        return jyUrl;
    }

    /**
     * The courseware folder, without a trailing separator.
     */
    public String getDesPath() {
        return desPath;
    }

    public CourseWare getCourseWare() {
        return courseWare;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + userId + "_" + courseId + "_" + courseWareId + "_" + year + ", " + videourl + "}";
    }
}
