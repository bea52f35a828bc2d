/*
 * Persistent record of one course's details for a user, mapped to table t_course_detail through
 * the storage library's @Table and @Id annotations. CourseDetailDb inserts rows, updates them by
 * dbId and looks them up by userId together with cwCode. Those two fields therefore act as the
 * logical key, while dbId is the physical one. Fields are plain private values with getters and
 * setters and no validation, and the last-played video and time are held as strings.
 */
package com.allenex.lib.play_module.db;

import com.allenex.lib.download_module.bean.CourseWare;
import com.yunqing.core.db.annotations.Id;
import com.yunqing.core.db.annotations.Table;

import java.util.ArrayList;

/**
 * 课程详情
 */
@Table(name = "t_course_detail")
public class CourseDetail {

	/**
	 * Primary key; CourseDetailDb.update locates the row by this value, so an instance must carry
	 * the stored row's id before it is updated.
	 */
	@Id
	private int dbId;
	private String userId;
	private int areaId;
	private int year;
	private String cwName;// 课程名称
	private String cwCode;// 课程代码
	private String cwDesc;// 课程描述
	/**
	 * Together with cwLastPlayTime, records where playback last stopped; both are stored as text,
	 * not numbers.
	 */
	private String cwLastPlayVideo;// 最后一次播放的视频ID
	private String cwLastPlayTime;// 最后一次播放的时间点
	private ArrayList<CourseWare> videoDtos;// 课程资料
	private String courseDetailJson;// CourseDetail字符串
	private int timeLenDealInterval;
	private static final long serialVersionUID = 123L;

	public int getTimeLenDealInterval() {
		return timeLenDealInterval;
	}

	public void setTimeLenDealInterval(int timeLenDealInterval) {
		this.timeLenDealInterval = timeLenDealInterval;
	}

	public String getCwCode() {
		return cwCode;
	}

	public void setCwCode(String cwCode) {
		this.cwCode = cwCode;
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

	public String getCwName() {
		return cwName;
	}

	public void setCwName(String cwName) {
		this.cwName = cwName;
	}

	public String getCwDesc() {
		return cwDesc;
	}

	public void setCwDesc(String cwDesc) {
		this.cwDesc = cwDesc;
	}

	public String getCwLastPlayVideo() {
		return cwLastPlayVideo;
	}

	public void setCwLastPlayVideo(String cwLastPlayVideo) {
		this.cwLastPlayVideo = cwLastPlayVideo;
	}

	public String getCwLastPlayTime() {
		return cwLastPlayTime;
	}

	public void setCwLastPlayTime(String cwLastPlayTime) {
		this.cwLastPlayTime = cwLastPlayTime;
	}

	public ArrayList<CourseWare> getVideoDtos() {
		return videoDtos;
	}

	public void setVideoDtos(ArrayList<CourseWare> videoDtos) {
		this.videoDtos = videoDtos;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getCourseDetailJson() {
		return courseDetailJson;
	}

	public void setCourseDetailJson(String courseDetailJson) {
		this.courseDetailJson = courseDetailJson;
	}

}
