package com.allenex.lib.play_module.db;

import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;

/**
 * Play parameters of a courseware for playing its downloaded copy (table t_play_params), stored
 * by the player when the course detail arrives (CourseWare.playParams; downloads start from that
 * detail's catalogue): app, vid and type select the key and IV (SignUtils) with which key, the
 * Base64 text of the AES-encrypted HLS key, was encrypted. One row per user, course and video.
 */
@Table(name = "t_play_params")
public class PlayParamsBean {
    @Id
    private int dbId;
    private String userId;
    private String courseId;
    private String videoId;
    private String app;
    private String vid;
    /**
     * Key type as text ("1" when the server sent none).
     */
    private String type;
    private String key;

    public PlayParamsBean() {
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
