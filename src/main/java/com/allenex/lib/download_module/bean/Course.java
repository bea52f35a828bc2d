package com.allenex.lib.download_module.bean;

import java.io.Serializable;

/**
 * 课程。The offline lists build one per downloaded course from the "download" table (its courseBean
 * column holds this JSON, stored when the first courseware of the course was queued); the player
 * reads cwCode and accountId from the "course" extra, which is this JSON.
 */
public class Course implements Serializable {
    private static final long serialVersionUID = 1L;

    private String courseID;// 课程id
    private String cwCode;// 课程代码
    private String cwName;// 课程名称
    private String courseImg;// 课程封面
    private String courseCredit;// 学分
    private String courseTeacher;// 讲师
    private int courseCount;// 课节总数
    private int downloadCount;// 已下载完成的课节数
    private String requiredReclass;// 是否必修 1是（排在前面）
    private String accountId;// 所属学年账户

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public String getCwName() {
        return cwName;
    }

    public void setCwName(String cwName) {
        this.cwName = cwName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getCourseCredit() {
        return courseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        this.courseCredit = courseCredit;
    }

    public String getCourseTeacher() {
        return courseTeacher;
    }

    public void setCourseTeacher(String courseTeacher) {
        this.courseTeacher = courseTeacher;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getRequiredReclass() {
        return requiredReclass;
    }

    public void setRequiredReclass(String requiredReclass) {
        this.requiredReclass = requiredReclass;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
