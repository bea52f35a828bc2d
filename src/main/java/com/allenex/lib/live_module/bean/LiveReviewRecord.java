/*
 * Holds one stored row of replay progress, which Room maps field by field to the columns named in
 * the annotations. The pair of user id and channel id identifies the row, so a second record for
 * the same pair conflicts with the first rather than adding a row. The class has only accessors
 * and no logic of its own.
 */
package com.allenex.lib.live_module.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Progress of a user in the replay of a channel (Room table LiveReviewRecord, one row per user
 * and channel). Times and durations are in milliseconds: playedDuration is the time watched since
 * the last upload, totalPlayedDuration all time watched; endTime is the last position, totalTime
 * the replay's length. createdTime and lastUpdateTime are "yyyy-MM-dd HH:mm:ss" texts.
 */
@Entity(tableName = "LiveReviewRecord", primaryKeys = {"user_id", "channel_id"})
public class LiveReviewRecord {

    // Part of the primary key: Room requires key columns to be non-null, hence @NonNull, and the
    // empty-string default keeps a freshly built record valid before setUserId is called.
    @NonNull
    @ColumnInfo(name = "user_id")
    private String userId = "";

    // Second key column; the channel is kept as text here, whereas LiveStudyLog stores its channel
    // id as a number.
    @NonNull
    @ColumnInfo(name = "channel_id")
    private String channelId = "";

    @ColumnInfo(name = "course_id")
    private String courseId;

    @ColumnInfo(name = "lecture_id")
    private String lectureId;

    @ColumnInfo(name = "createdTime")
    private String createdTime;

    // The primitive long columns are created NOT NULL and read as 0 when never set, so a new
    // record starts at position 0 with nothing watched.
    @ColumnInfo(name = "startTime")
    private long startTime;

    @ColumnInfo(name = "endTime")
    private long endTime;

    @ColumnInfo(name = "totalTime")
    private long totalTime;

    @ColumnInfo(name = "playedDuration")
    private long playedDuration;

    @ColumnInfo(name = "totalPlayedDuration")
    private long totalPlayedDuration;

    @ColumnInfo(name = "lastUpdateTime")
    private String lastUpdateTime;

    @NonNull
    public String getUserId() {
        return userId;
    }

    // Takes no null: a null argument would break the @NonNull contract of the key column.
    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @NonNull
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(@NonNull String channelId) {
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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getPlayedDuration() {
        return playedDuration;
    }

    public void setPlayedDuration(long playedDuration) {
        this.playedDuration = playedDuration;
    }

    public long getTotalPlayedDuration() {
        return totalPlayedDuration;
    }

    public void setTotalPlayedDuration(long totalPlayedDuration) {
        this.totalPlayedDuration = totalPlayedDuration;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
