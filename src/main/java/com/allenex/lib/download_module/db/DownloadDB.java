/*
 * Keeps a record per download in the SQLite table download, keyed in practice by user, course,
 * year and courseware id, and turns rows back into CourseWare and Course beans. Every method opens
 * a database from HelperDB, runs its statement and closes it before returning. Status is a plain
 * integer: updatePercent writes 1, the waiting queries use 5, and queries for finished downloads
 * filter on 4. Rows are read by column index, so reads depend on the column order created in
 * HelperDB. Deleting completed courses also removes matching files from the download directory.
 */
package com.allenex.lib.download_module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.allenex.app.core.util.FileUtil;
import com.allenex.lib.download_module.bean.Course;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.utils.ExamDBHelper;
import com.yunqing.core.db.DBExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDB {
	private HelperDB db;
	private Context mContext;
	DBExecutor dbExecutor = null;

	public DownloadDB(Context context){
		mContext = context;
		db = new HelperDB(context);
		dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
	}
	
	public long add(String userId,String courseId,String courseWareId,String years,int status,int percent,
			String desPath,int courseCount,String courseBean,String courseWareBean){
		// An existing record for the same four keys is not duplicated: its status is reset to 5
		// and -2 is returned instead of a row id.
		if(find(userId,courseId,years,courseWareId)){
			updateState(userId,courseId,years,courseWareId,5);
			return -2;
		}
		SQLiteDatabase sql=db.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put("userId",userId);
        values.put("courseId",courseId);
        values.put("courseWareId",courseWareId);
        values.put("year",years);
        values.put("status",status);
        values.put("percent",percent);
        values.put("desPath",desPath);
        values.put("courseCount",courseCount);
        values.put("courseBean", courseBean);
        values.put("courseWareBean", courseWareBean);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, so callers can
        // tell -1 (failure) from -2 (already present).
        long ret=sql.insert("download",null,values);
        sql.close();

        return ret;
	}
	
	public int updatePercent(String userId,String courseId,String years,String courseWareId,int percent){
		SQLiteDatabase sql=db.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put("percent",percent);
		//downloading
        values.put("status",1);
		int ret=sql.update("download",values,"userId=? and courseId=? and year=? and courseWareId=?",new String[]{userId,courseId,years,courseWareId});
        sql.close();
        return ret;
	}
	public void updateAllNotDownloadCourseWare(String userId) {
		SQLiteDatabase sql=db.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("status",5);
		// Moves every record of the user that is not status 4 to status 5, whatever state it was
		// in.
		sql.update("download", values, "userId=? and status!=? ", new String[]{userId, "4"});
		sql.close();
	}
	
	public int updateState(int status){
		SQLiteDatabase sql=db.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put("status",status);
		// Not limited to one user: every row in status 1 or 5 gets the new status, and the count
		// of changed rows is returned.
		int ret=sql.update("download",values,"status=? or status=?",new String[]{"1","5"});
        sql.close();
        return ret;
	}
	
	/**
	 * 更新状态
	 */
	public int updateState(String userId,String courseId,String years,String courseWareId,int status){
		SQLiteDatabase sql=db.getWritableDatabase();
		ContentValues values = new ContentValues();
        values.put("status",status);
		int ret=sql.update("download",values,"userId=? and courseId=? and year=? and courseWareId=?",new String[]{userId,courseId,years,courseWareId});
        sql.close();
        return ret;
	}
	/**
	 * 根据ID删除下载记录
	 */
	public int delete(String ids){
		SQLiteDatabase sql=db.getWritableDatabase();
		// 以逗号分隔的ID逐个绑定为参数
		String[] idArray = ids == null ? new String[0] : ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idArray.length; i++) {
			idArray[i] = idArray[i].trim();
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		int ret=sql.delete("download","id in("+placeholders+")",idArray);
        sql.close();
        return ret;
	}
	public boolean find(String userId,String courseId,String years,String courseWareId){
		SQLiteDatabase sql=db.getReadableDatabase();
		Cursor cr1= sql.query("download",null,"userId=? and courseId=? and year=? and courseWareId=?",
				new String[]{userId,courseId,years,courseWareId},null,null,null);
		// The loop body returns on the first row, so this is a simple existence check on the four
		// keys.
		while(cr1.moveToNext()){
			cr1.close();
			sql.close();
			return true;
		}
		cr1.close();
		sql.close();
		return false;
	}
	public boolean CheckIsDownloaded(String userId,
			String courseId,
			String years,
			String coursewareId){
		SQLiteDatabase sql=db.getReadableDatabase();
		// Same lookup as find, but true only when the matching record also has status 4.
		Cursor cr1= sql.query("download",null,"userId=? and courseId=? and year=? and courseWareId=? and status=?",
				new String[]{userId,courseId,years,coursewareId,"4"},null,null,null);
		while(cr1.moveToNext()){
			cr1.close();
			sql.close();
			return true;
		}
		cr1.close();
		sql.close();
		return false;
	}
	
	public int getState(String userId,String courseId,String years,String courseWareId){
		SQLiteDatabase sql=db.getReadableDatabase();
		Cursor cr1= sql.query("download",null,"userId=? and courseId=? and year=? and courseWareId=?",
				new String[]{userId,courseId,years,courseWareId},null,null,null);
		int state=0;
		while(cr1.moveToNext()){
			// Column 5 is status; with several matching rows the last one wins, and with none the
			// result stays 0.
			state=cr1.getInt(5);
		}
		cr1.close();
		sql.close();
		return state;
	}
	public int getPercent(String userId,String courseId,String years,String courseWareId){
		SQLiteDatabase sql=db.getReadableDatabase();
		Cursor cr1= sql.query("download",null,"userId=? and courseId=? and year=? and courseWareId=?",
				new String[]{userId,courseId,years,courseWareId},null,null,null);
		int percent=0;
		while(cr1.moveToNext()){
			// Column 6 is percent; as with getState, 0 is returned when no row matches.
			percent=cr1.getInt(6);
		}
		cr1.close();
		sql.close();
		return percent;
	}

	/**
	 * 删除课程中的课件
	 */
	public int deleteCourseWare(String userId, CourseWare courseWare) {
		SQLiteDatabase sql = db.getWritableDatabase();
		// The bean's videoID is what is stored as courseWareId, and its years as year.
		int ret = sql.delete("download", "userId=? and courseId=? and courseWareId=? and year=?",
				new String[]{userId, courseWare.getCourseId(), courseWare.getVideoID(), courseWare.getYears()});

		// Removes the single file whose path is built from the same four keys, after the row
		// delete.
		deleteFileCourseWare(userId, courseWare);
		sql.close();
		return ret;

	}

	/**
	 * 删除课件
	 */
	public void deleteCourseWares(List<CourseWare> courseWares) {
		SQLiteDatabase sql = db.getWritableDatabase();
		for (int i = 0; i < courseWares.size(); i++) {
			// Matches on courseWareId only, so records with that id for any user, course or year
			// are removed, and no files are touched.
			sql.delete("download", "courseWareId=?", new String[]{courseWares.get(i).getVideoID()});
		}
		sql.close();

	}

	public int deleteCourse(String courseId) {
		SQLiteDatabase sql = db.getWritableDatabase();
		int ret=  sql.delete("download", "courseId=?", new String[]{courseId});
		sql.close();
		return ret;
	}


	/**
	 * 删除课程
	 */
	public void deleteCourses(String userId, List<Course> course, String years) {
		SQLiteDatabase sql = db.getWritableDatabase();
		for (int i = 0; i < course.size(); i++) {
			String courseId = course.get(i).getCwCode();
			// Only completed records (status 4) of each course are visited; rows in other states
			// are left in place.
			Cursor cursor = sql.query("download", null,
					"userId=? and courseId=? and status=4 and year=?",
					new String[]{userId, courseId, years}, null, null, null);
			while (cursor.moveToNext()) {
				// Column 3 is courseWareId; its file is deleted before its row, and years is
				// passed as the last name part.
				String courseWareId = cursor.getString(3);
				deleteFileCourseWareItem(userId, courseId, courseWareId, years);
				sql.delete("download", "userId=? and courseId=? and courseWareId=? and year=? ",
						new String[]{userId, course.get(i).getCwCode(), courseWareId, years});
			}
			cursor.close();
		}
		sql.close();
	}

	/**
	 * 根据用户id和课程，删除该课程的课件文件
	 */
	private void deleteFileCourse(String userId, Course course, String eid) {

		// Deletes every file in the download directory whose name contains userId_cwCode, covering
		// all coursewares of that course.
		File fileDir = new File(FileUtil.getDownloadPath(mContext));
		File[] files = fileDir.listFiles();
		for (File f : files) {
			String filePathName = f.getName();
			if (filePathName.contains(userId + "_" + course.getCwCode())) {
				String url = f.getPath();
				FileUtil.deleteFile(url);
			}
		}
	}

	/**
	 * 删除课件中的某一项
	 */
	private void deleteFileCourseWareItem(String userId, String courseId, String videoId, String eid) {
		File fileDir = new File(FileUtil.getDownloadPath(mContext));
		File[] files = fileDir.listFiles();
		for (File f : files) {
			String filePathName = f.getName();
			// Matching is by substring of the file name, so for example a user u1, course c2,
			// video v3 and year y removes any file whose name contains u1_c2_v3_y.
			if (filePathName.contains(userId + "_" + courseId + "_" + videoId + "_" + eid)) {
				String url = f.getPath();
				FileUtil.deleteFile(url);
			}
		}
	}

	/**
	 * 删除课件的下载文件
	 */
	private void deleteFileCourseWare(String userId, CourseWare courseWare) {
		// Builds one exact path, download directory plus userId_courseId_videoId_years, with no
		// separator added between directory and name.
		String url = FileUtil.getDownloadPath(mContext) + userId + "_" + courseWare.getCourseId() + "_" +
				courseWare.getVideoID() + "_" + courseWare.getYears();
		FileUtil.deleteFile(url);
	}

	/**
	 * 查询下载完成的课程
	 */
	public List<Course> findCourses(String userId, String years) {
		List<CourseWare> courseWares = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();
		Cursor cr1 = sql.query("download", null, "status=? and userId=? and year=?",
				new String[]{"4", userId, years}, null, null, null);

		// Only the key and bean columns are copied; percent and status are not set on these beans.
		while (cr1.moveToNext()) {
			CourseWare courseWare = new CourseWare();
			courseWare.setCourseId(cr1.getString(2));
			courseWare.setVideoID(cr1.getString(3));
			courseWare.setCourseBean(cr1.getString(9));
			courseWare.setCourseCount(cr1.getInt(8));
			courseWare.setCourseWareBean(cr1.getString(10));
			courseWares.add(courseWare);
		}
		cr1.close();
		sql.close();

		// The flat list of finished coursewares is grouped into one Course per distinct courseId
		// by setCourses.
		return setCourses(courseWares, userId,years);
	}

	/**
	 * 通过下载记录状态及用户id 获取下载状态的CourseWare对象
	 */
	public List<CourseWare> findDownloadTaskCW(String userId,String years) {
		List<CourseWare> courseWares = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();
		Cursor cr1 = sql.query("download", null, "status !=? and userId=? and year=?",
				new String[]{"4", userId,years}, null, null, null);
		while (cr1.moveToNext()) {
			// Column 10 holds the courseware JSON; the parsed bean is overlaid with the row's
			// percent and status, and rows whose JSON parses to null are skipped.
			CourseWare courseWare = JSON.parseObject(cr1.getString(10), CourseWare.class);
			if (courseWare != null) {
				String percent = cr1.getString(6);
				courseWare.setPercent(Integer.valueOf(percent));   //设置下载成功进度 --
				courseWare.setStatus(Integer.valueOf(cr1.getString(5)));  // 设置状态
				courseWares.add(courseWare);
			}
		}

		cr1.close();
		sql.close();

		return courseWares;
	}
	/**
	 * 通过下载纪录的状态、用户id、课程id、课件id 获取下载状态的CourseWare对象
	 */
	public List<CourseWare> findDownloadEntity(String userid,String years,String courseid,String courseWareid) {
		List<CourseWare> entities = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();

		// SQLite column names are case-insensitive, so coursewareId here matches the courseWareId
		// column.
		Cursor cr1 = sql.query("download", null, " userId=? and year=? and courseId=? and coursewareId=?",
				new String[]{userid,years,courseid,courseWareid}, null, null, null);
		while (cr1.moveToNext()) {
			CourseWare courseWare = JSON.parseObject(cr1.getString(10), CourseWare.class);
			if (courseWare == null)
				continue;
			courseWare.setPercent(Integer.valueOf(cr1.getString(6)));   //设置下载成功进度 --
			courseWare.setStatus(Integer.valueOf(cr1.getString(5)));    // 设置状态
			entities.add(courseWare);
		}
		cr1.close();
		sql.close();

		return entities;
	}
	/**
	 * 集合 去重
	 */
	public List<Course> setCourses(List<CourseWare> listCourseWare, String userId,String years) {
		List<Course> listCourses = new ArrayList<Course>();
		List<String> listIds = new ArrayList<String>();
		for (CourseWare courseWare : listCourseWare) {
			String courseId = courseWare.getCourseId();
			// Keeps the first courseware of each courseId in list order; for courseIds A, A, B the
			// result is two Courses, A then B.
			if (!listIds.contains(courseId)) {
				listIds.add(courseId);

				Course course = new Course();
				course.setCwCode(courseWare.getCourseId());
				// Display fields come from the course JSON stored with the first courseware of
				// that course; if it does not parse, only the id and counts are set.
				Course course1 = this.parseBean(courseWare.getCourseBean());
				if (course1 != null) {
					course.setCwName(course1.getCwName());
					course.setCourseImg(course1.getCourseImg());
					course.setCourseCredit(course1.getCourseCredit());
					course.setCourseTeacher(course1.getCourseTeacher());
				}
				course.setCourseCount(courseWare.getCourseCount());
				// Runs one extra query per distinct course; downloadCount is the number of
				// status-4 records of that course for the user and year.
				course.setDownloadCount(findCourseWares(courseId, userId,years).size());
				if (course1 != null) {
					course.setRequiredReclass(course1.getRequiredReclass());
					course.setAccountId(course1.getAccountId());
				}

				listCourses.add(course);
			}
		}
		return listCourses;
	}

	/**
	 * 序列化成对象
	 */
	private Course parseBean(String bean) {
		Course course = JSON.parseObject(bean, Course.class);
		return course;
	}

	/**
	 * 查询课程id 下载完成状态 的记录
	 */
	public List<CourseWare> findCourseWares(String courseId, String userId,String years) {
		List<CourseWare> courseWares = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();
		Cursor cr1 = sql.query("download", null, "courseId=? and status=? and userId=? and year=?",
				new String[]{courseId, "4", userId, years}, null, null, null);
		while (cr1.moveToNext()) {
			CourseWare courseWare = new CourseWare();
			courseWare.setCourseId(cr1.getString(2));
			courseWare.setVideoID(cr1.getString(3));
			courseWare.setCourseBean(cr1.getString(9));
			courseWare.setCourseCount(cr1.getInt(8));
			courseWare.setCourseWareBean(cr1.getString(10));
			courseWares.add(courseWare);
		}
		cr1.close();
		sql.close();
		return courseWares;
	}

	/**
	 * 根据用户id 查询所有未完成的 课程
	 */
	public List<CourseWare> findAllNotFinish(String userId) {
		List<CourseWare> courseWares = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();
		// Unlike the year-scoped finders this spans all years, so year is copied from column 4 for
		// each bean.
		Cursor cr1 = sql.query("download", null, "status!=? and userId=?",
				new String[]{"4", userId}, null, null, null);

		while (cr1.moveToNext()) {
			CourseWare courseWare = new CourseWare();
			courseWare.setCourseId(cr1.getString(2));
			courseWare.setVideoID(cr1.getString(3));
			courseWare.setCourseBean(cr1.getString(9));
			courseWare.setCourseCount(cr1.getInt(8));
			courseWare.setCourseWareBean(cr1.getString(10));
			courseWare.setYears(cr1.getString(4));
			if (cr1.getString(10) != null) {
				// The JSON is parsed only to copy its jyUrl and videoUrl onto the bean built from
				// the row columns.
				CourseWare courseWare1 = parseWareBean(cr1.getString(10));
				if (courseWare1 != null) {
					courseWare.setJyUrl(courseWare1.getJyUrl());
					courseWare.setVideoUrl(courseWare1.getVideoUrl());
				}
			}
			courseWares.add(courseWare);
		}
		cr1.close();
		sql.close();

		return courseWares;

	}

	/**
	 * 根据用户id 查找 状态为 未开始 的记录
	 */
	public List<CourseWare> findStatusWating(String userId) {
		List<CourseWare> courseWares = new ArrayList<CourseWare>();
		SQLiteDatabase sql = db.getReadableDatabase();
		// Status 5 is the value add and updateAllNotDownloadCourseWare assign to records not yet
		// downloading.
		Cursor cr1 = sql.query("download", null, "status=? and userId=?",
				new String[]{"5", userId}, null, null, null);
		while (cr1.moveToNext()) {
			CourseWare courseWare = new CourseWare();
			courseWare.setCourseId(cr1.getString(2));
			courseWare.setVideoID(cr1.getString(3));
			courseWare.setCourseBean(cr1.getString(9));
			courseWare.setCourseCount(cr1.getInt(8));
			courseWare.setCourseWareBean(cr1.getString(10));
			courseWare.setYears(cr1.getString(4));
			if (cr1.getString(10) != null) {
				CourseWare courseWare1 = parseWareBean(cr1.getString(10));
				if (courseWare1 != null) {
					courseWare.setJyUrl(courseWare1.getJyUrl());
					courseWare.setVideoUrl(courseWare1.getVideoUrl());
				}
			}
			courseWares.add(courseWare);
		}
		cr1.close();
		sql.close();

		return courseWares;

	}


	/**
	 * 根据用户id 查找 状态为 下载中 的记录
	 */
	public CourseWare findStatusDownloading(String userId) {
		CourseWare courseWares = null;
		SQLiteDatabase sql = db.getReadableDatabase();
		Cursor cr1 = sql.query("download", null, "status=? and userId=?",
				new String[]{"1", userId}, null, null, null);
		while (cr1.moveToNext()) {
			CourseWare courseWare = new CourseWare();
			// Each row replaces the previous result, so the last status-1 row of the user is
			// returned, or null if there is none.
			courseWares = courseWare;
			courseWare.setCourseId(cr1.getString(2));
			courseWare.setVideoID(cr1.getString(3));
			courseWare.setCourseBean(cr1.getString(9));
			courseWare.setCourseCount(cr1.getInt(8));
			courseWare.setCourseWareBean(cr1.getString(10));
			courseWare.setYears(cr1.getString(4));
			CourseWare courseWare1 = parseWareBean(cr1.getString(10));
			if (courseWare1 != null) {
				courseWare.setJyUrl(courseWare1.getJyUrl());
				courseWare.setVideoUrl(courseWare1.getVideoUrl());
			}
		}
		cr1.close();
		sql.close();

		return courseWares;
	}

	/**
	 * 序列化成对象
	 */
	private CourseWare parseWareBean(String bean) {
		CourseWare courseWare = JSON.parseObject(bean, CourseWare.class);
		return courseWare;
	}

}
