package com.allenex.lib.download_module.utils;

/**
 * EventBus event posted when a courseware download has finished (or its record changed in a way the
 * offline lists must show). Subscribers reload their lists in onEventMainThread(DownloadEvent).
 */
public class DownloadEvent {
    private final String courseId;
    private final String courseWareId;

    public DownloadEvent() {
        this(null, null);
    }

    public DownloadEvent(String courseId, String courseWareId) {
        this.courseId = courseId;
        this.courseWareId = courseWareId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseWareId() {
        return courseWareId;
    }
}
