/*
 * Serves as both a Room row and an upload element: each field is stored in a column and serialized
 * under a JSON key of the same name, so a row read back from the database can be serialized as it
 * is. Fields marked serialize = false (the row id, createTime and the four spare text columns)
 * stay local and never reach the upload. Whether time for the same user, channel, course and
 * lecture is merged into one row depends on the code that writes the rows.
 */
package com.allenex.lib.live_module.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Watch time of a live class not yet uploaded (Room table LiveStudyLog). One row per user,
 * channel, course and lecture collects the seconds watched; the rows are uploaded to playRecord
 * as the Base64 "PlayList" array, each element
 * {"UserId","ChannelId","CourseId","LectureId","LiveStatus":"Live","UserStatus":"Live_Exit",
 * "PlayDuration" (s),"PlayDate" (s since the epoch),"Action":"UploadPlayRecord"}, and deleted
 * once the server took them.
 */
@Entity(tableName = "LiveStudyLog")
public class LiveStudyLog {

    /**
     * With autoGenerate, an id of 0 counts as unset, so inserting a new log assigns the next
     * AUTOINCREMENT value; the id is kept out of the JSON so the server sees only the record's own
     * fields.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    @JSONField(serialize = false)
    private int id;

    @ColumnInfo(name = "UserId")
    @JSONField(name = "UserId", ordinal = 1)
    private String userId;

    /**
     * A primitive long, so the column is INTEGER NOT NULL and an unset channel is stored as 0; it
     * is a number here but text in LiveReviewRecord.
     */
    @ColumnInfo(name = "ChannelId")
    @JSONField(name = "ChannelId", ordinal = 2)
    private long channelId;

    @ColumnInfo(name = "CourseId")
    @JSONField(name = "CourseId", ordinal = 3)
    private String courseId;

    @ColumnInfo(name = "LectureId")
    @JSONField(name = "LectureId", ordinal = 4)
    private String lectureId;

    /**
     * No default: a caller must set LiveStatus, UserStatus and Action, or the upload element
     * carries no value for them, since fastjson by default leaves null fields out.
     */
    @ColumnInfo(name = "LiveStatus")
    @JSONField(name = "LiveStatus", ordinal = 5)
    private String liveStatus;

    @ColumnInfo(name = "UserStatus")
    @JSONField(name = "UserStatus", ordinal = 6)
    private String userStatus;

    /**
     * Seconds watched.
     */
    @ColumnInfo(name = "PlayDuration")
    @JSONField(name = "PlayDuration", ordinal = 7)
    private long playDuration;

    /**
     * When the user entered the room, in seconds since the epoch.
     */
    @ColumnInfo(name = "PlayDate")
    @JSONField(name = "PlayDate", ordinal = 8)
    private long playDate;

    @ColumnInfo(name = "Action")
    @JSONField(name = "Action", ordinal = 9)
    private String action;

    /**
     * Local bookkeeping only, kept out of the upload by serialize = false; its format is set by
     * whoever writes the row.
     */
    @ColumnInfo(name = "createTime")
    @JSONField(serialize = false)
    private String createTime;

    /**
     * Spare text columns with no reader here; they are part of the checked table schema, so
     * removing one also requires the matching change in AllenexDataBase_Impl and a new database
     * version.
     */
    @ColumnInfo(name = "other")
    @JSONField(serialize = false)
    private String other;

    @ColumnInfo(name = "otherOne")
    @JSONField(serialize = false)
    private String otherOne;

    @ColumnInfo(name = "otherTwo")
    @JSONField(serialize = false)
    private String otherTwo;

    @ColumnInfo(name = "otherThree")
    @JSONField(serialize = false)
    private String otherThree;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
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

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public long getPlayDate() {
        return playDate;
    }

    public void setPlayDate(long playDate) {
        this.playDate = playDate;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOtherOne() {
        return otherOne;
    }

    public void setOtherOne(String otherOne) {
        this.otherOne = otherOne;
    }

    public String getOtherTwo() {
        return otherTwo;
    }

    public void setOtherTwo(String otherTwo) {
        this.otherTwo = otherTwo;
    }

    public String getOtherThree() {
        return otherThree;
    }

    public void setOtherThree(String otherThree) {
        this.otherThree = otherThree;
    }
}
