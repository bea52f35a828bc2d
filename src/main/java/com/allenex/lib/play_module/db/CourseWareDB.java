/*
 * Data-access wrapper for CourseWare rows in the ExamDBHelper database, built the same way as the
 * other DB classes here. Lookups filter on user, course, the years column, video id and account.
 * The single-result finds return the first match, while the list queries return every match.
 */
package com.allenex.lib.play_module.db;

import android.content.Context;

import com.allenex.lib.download_module.bean.CourseWare;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class CourseWareDB {
	Context mContext;
	DBExecutor dbExecutor = null;
	Sql sql = null;

	public CourseWareDB(Context mContext) {
		this.mContext = mContext;
		dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
	}

	public void insert(CourseWare courseWare) {
		dbExecutor.insert(courseWare);
	}
	public void update(CourseWare courseWare) {
		dbExecutor.updateById(courseWare);
	}

	/**
	 * Deletes only the row whose dbId matches the given object's id; the argument's other fields
	 * are ignored.
	 */
	public boolean delete(CourseWare courseWare) {
		return dbExecutor.deleteById(CourseWare.class, courseWare.getDbId());
	}
	public CourseWare find(int id) {
		sql = SqlFactory.find(CourseWare.class).where(
				"dbId=?", id);
		return dbExecutor.executeQueryGetFirstEntry(sql);
	}
	public CourseWare find(String userId,String cuorseId,String videoID,String year,String accountId) {
		sql = SqlFactory.find(CourseWare.class).where(
				"userId=? and courseId=? and videoID=? and years=? and accountId=?", userId,cuorseId,videoID,year,accountId);
		return dbExecutor.executeQueryGetFirstEntry(sql);//得到第一条数据
	}
	/**
	 * Unlike the other lookups, this one ignores video and account, so it returns every video of
	 * that course for the user and year, ordered by dbId.
	 */
	public List<CourseWare> queryByYearAndCourseId(String userId,String cuorseId,String year) {
		sql = SqlFactory.find(CourseWare.class).orderBy("dbId", true).where(
				"userId=? and courseId=? and years=?", userId,cuorseId,year);
		return dbExecutor.executeQuery(sql);
	}
	
	/**
	 * Uses the same filter as the five-argument find, but returns all matching rows instead of the
	 * first.
	 */
	public List<CourseWare> queryByYearAndCourseCwId(String userId,String cuorseId,String year,String cwid,String accountId) {
		sql = SqlFactory.find(CourseWare.class).where(
				"userId=? and courseId=? and years=? and videoID=? and accountId=?", userId,cuorseId,year,cwid,accountId);
		return dbExecutor.executeQuery(sql);
	}

	public boolean deleteAll() {
		return dbExecutor.deleteAll(CourseWare.class);
	}
	
	
}
