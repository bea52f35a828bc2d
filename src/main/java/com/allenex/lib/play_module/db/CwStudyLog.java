package com.allenex.lib.play_module.db;

import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;

/**
 * Local log of watching one video (table t_cw_study_log), written by the player while a
 * downloaded video plays and sent to the server later as offline study time (see CwStudyLogDB).
 * Column names are the field names; CwStudyLogDB's queries use them (cwid, userId, mYear,
 * curriculumId, watchedAt, lastUpdateTime).
 */
@Table(name = "t_cw_study_log")
public class CwStudyLog {
    /**
     * Row id (@Id); delete/find/updateById use it.
     */
    @Id
    private int dbId;
    /**
     * Video id (CourseWare.videoID).
     */
    private String cwid;
    /**
     * Video name.
     */
    private String cwName;
    /**
     * Course code (cwCode) the video belongs to.
     */
    private String curriculumId;
    private String curriculumName;
    /**
     * Study year name.
     */
    private String mYear;
    /**
     * Study account of that year.
     */
    private String mAccountId;
    /**
     * The user's userCode (not the user id).
     */
    private String userId;
    /**
     * Play position where the logged stretch started, ms.
     */
    private long startTime;
    /**
     * Play position where it ended, ms.
     */
    private long endTime;
    /**
     * Video length, ms.
     */
    private long totalTime;
    /**
     * 1 = written by the player.
     */
    private int status;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String createdTime;
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    private String lastUpdateTime;
    /**
     * Watched time not yet synced to the server, ms (0 after a successful sync).
     */
    private long watchedAt;
    /**
     * Watched time of the local (downloaded) copy, ms.
     */
    private long nativeWatcheAt;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getCwid() {
        return cwid;
    }

    public void setCwid(String cwid) {
        this.cwid = cwid;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }

    public String getCurriculumId() {
        return curriculumId;
    }

    public void setCurriculumId(String curriculumId) {
        this.curriculumId = curriculumId;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getmYear() {
        return mYear;
    }

    public void setmYear(String mYear) {
        this.mYear = mYear;
    }

    public String getmAccountId() {
        return mAccountId;
    }

    public void setmAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public long getWatchedAt() {
        return watchedAt;
    }

    public void setWatchedAt(long watchedAt) {
        this.watchedAt = watchedAt;
    }

    public long getNativeWatcheAt() {
        return nativeWatcheAt;
    }

    public void setNativeWatcheAt(long nativeWatcheAt) {
        this.nativeWatcheAt = nativeWatcheAt;
    }
}
