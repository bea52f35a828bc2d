package com.allenex.lib.download_module.bean;

import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 课件（课节视频）。Comes from the server's course detail (videoDtos), is kept per user and year in
 * the ORM table by CourseWareDB (study time, last play position) and as JSON in the "download"
 * table's courseWareBean column. In the download table the year key is years + accountId; here
 * {@link #years} is the bare year name.
 */
@Table(name = "t_course_ware")
public class CourseWare implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    private int dbId;// 本地主键
    private String userId;// 所属用户（下载与播放记录按用户区分）
    private String accountId;// 所属学年账户
    private String courseId;// 课程代码（cwCode）
    private String videoID;// 课节id
    private String videoName;// 课节名称
    private String videoUrl;// 视频地址（m3u8）
    private String videoLen;// 视频时长，秒
    private String videoLastPlayTime;// 上次播放到的位置，秒
    private String effectiveStudyTime;// 有效学习时长，毫秒
    private String years;// 学年名称（不含accountId）
    private int hasVideoTitle;// 是否有片头 1有
    private String videoTitleURL;// 片头地址
    private int hasVideoTail;// 是否有片尾 1有
    private String videoTailURL;// 片尾地址
    private String jyUrl;// 讲义地址
    private int percent;// 下载进度 0-100（下载表中的值）
    private int status;// 下载状态（下载表中的值）：0未下载 1下载中 2暂停 3失败 4完成 5等待 6空间不足
    private String courseBean;// 所属课程的JSON（下载表courseBean列）
    private String courseWareBean;// 本课节的JSON（下载表courseWareBean列）
    private int courseCount;// 所属课程的课节总数
    private List<CourseVedioQuestion> questionList;// 课中考题（知识点弹题，popUpTime秒处弹出）
    private PlayParams playParams;// 离线播放的视频密钥参数（课程详情给出，播放器存入PlayParamsDB）
    /**
     * Selection in the edit dialogs only; neither stored nor serialised.
     */
    public transient boolean isSelected = false;

    public CourseWare() {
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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(String videoLen) {
        this.videoLen = videoLen;
    }

    public String getVideoLastPlayTime() {
        return videoLastPlayTime;
    }

    public void setVideoLastPlayTime(String videoLastPlayTime) {
        this.videoLastPlayTime = videoLastPlayTime;
    }

    public String getEffectiveStudyTime() {
        return effectiveStudyTime;
    }

    public void setEffectiveStudyTime(String effectiveStudyTime) {
        this.effectiveStudyTime = effectiveStudyTime;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public int getHasVideoTitle() {
        return hasVideoTitle;
    }

    public void setHasVideoTitle(int hasVideoTitle) {
        this.hasVideoTitle = hasVideoTitle;
    }

    public String getVideoTitleURL() {
        return videoTitleURL;
    }

    public void setVideoTitleURL(String videoTitleURL) {
        this.videoTitleURL = videoTitleURL;
    }

    public int getHasVideoTail() {
        return hasVideoTail;
    }

    public void setHasVideoTail(int hasVideoTail) {
        this.hasVideoTail = hasVideoTail;
    }

    public String getVideoTailURL() {
        return videoTailURL;
    }

    public void setVideoTailURL(String videoTailURL) {
        this.videoTailURL = videoTailURL;
    }

    public String getJyUrl() {
        return jyUrl;
    }

    public void setJyUrl(String jyUrl) {
        this.jyUrl = jyUrl;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourseBean() {
        return courseBean;
    }

    public void setCourseBean(String courseBean) {
        this.courseBean = courseBean;
    }

    public String getCourseWareBean() {
        return courseWareBean;
    }

    public void setCourseWareBean(String courseWareBean) {
        this.courseWareBean = courseWareBean;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public List<CourseVedioQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<CourseVedioQuestion> questionList) {
        this.questionList = questionList;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    /**
     * The video's HLS key as the course server hands it out for offline playback: key is the
     * Base64 text of the key encrypted with the key and IV that app, vid and type select (the
     * player's SignUtils).
     */
    public static class PlayParams implements Serializable {
        private static final long serialVersionUID = 1L;

        private String app;
        private String vid;
        private String type;
        private String key;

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
}
