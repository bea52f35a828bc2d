/*
 * Reads and writes CwStudyLog study-time rows in table t_cw_study_log. Simple operations go
 * through DBExecutor's id-based calls or SqlFactory queries with bound parameters. The export, the
 * watch-time sums and the keyed update build raw SQL text instead, passing every string through
 * quote. Sums filter on userId and mYear, optionally narrowed by cwid, and the update matches
 * userId, mYear, cwid and curriculumId together; the filtered list queries skip rows whose
 * watchedAt is not positive.
 */
package com.allenex.lib.play_module.db;

import android.content.Context;
import android.database.DatabaseUtils;

import com.allenex.app.core.util.LogUtils;
import com.allenex.lib.play_module.utils.StringUtil;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

public class CwStudyLogDB {
	Context mContext;
	DBExecutor dbExecutor = null;
	Sql sql = null;


	public CwStudyLogDB(Context mContext) {
		this.mContext = mContext;
		dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
	}

	public void insert(CwStudyLog cwStudyLog) {
		dbExecutor.insert(cwStudyLog);
	}
	/**
	 * Calls updateById unconditionally, then again while checking only that second call's result,
	 * and a third time if it reports failure. Nothing is returned, so callers cannot see whether
	 * any attempt succeeded.
	 */
	public void update(CwStudyLog cwStudyLog) {
		dbExecutor.updateById(cwStudyLog);
		boolean success = dbExecutor.updateById(cwStudyLog);
		if (!success){//如果没有更新成功，那就重新更新一下
			dbExecutor.updateById(cwStudyLog);
		}
	}
	public boolean delete(CwStudyLog courseWare) {
		return dbExecutor.deleteById(CwStudyLog.class, courseWare.getDbId());
	}
	public CwStudyLog find(int dbId) {
		return dbExecutor.findById(CwStudyLog.class, dbId);
	}
	public List<CwStudyLog> findAll() {
		sql = SqlFactory.find(CwStudyLog.class);
		return dbExecutor.executeQuery(sql);
	}
	/**
	 * Argument order differs from the where clause: cwid is bound first, then userid, mYear and
	 * courseId. The first row under the lastUpdateTime ordering is returned.
	 */
	public CwStudyLog query(String userid, String cwid, String mYear,String courseId) {
		sql = SqlFactory.find(CwStudyLog.class).orderBy("lastUpdateTime", true).where(
				"cwid=? and userId=? and mYear=? and curriculumId=?", cwid,userid,mYear,courseId);
		return dbExecutor.executeQueryGetFirstEntry(sql);//得到第一条数据
	}
	/**
	 * 根据课程id，用户与年份一致
	 * @param userid
	 * @param curriculumId 课程id
	 * @param mYear
	 * @return
	 */
	public List<CwStudyLog> queryByYearAndCourseId(String userid, String curriculumId, String mYear) {
		sql = SqlFactory.find(CwStudyLog.class).orderBy("lastUpdateTime", true).where(
				"curriculumId=? and userId=? and mYear=? and watchedAt > 0", curriculumId,userid,mYear);
		return dbExecutor.executeQuery(sql);
	}
	/**
	 * 根据用户id
	 * @param userid
	 * @return
	 */
	public List<CwStudyLog> queryByUserId(String userid) {
		sql = SqlFactory.find(CwStudyLog.class).orderBy("lastUpdateTime", true).where(
				"userId=? and watchedAt > 0", userid);
		return dbExecutor.executeQuery(sql);
	}
	
	/**
	 * 根据用户id和学年，录播导出json
	 * @param userid
	 * @param mYear
	 * @return
	 */
	public List<CwStudyLog> queryByUserIdAndYear(String userid, String mYear) {
		// Raw SQL keeps only rows with watchedAt of at least 1000 and puts the newest
		// lastUpdateTime first. For example, a row with watchedAt 999 is left out of this export,
		// while queryByUserId would include it.
		String sqlStr = "select * from t_cw_study_log where userId=" + quote(userid) + " and mYear= " + quote(mYear) + " and watchedAt >= 1000 order by lastUpdateTime desc";
		Sql sql = SqlFactory.makeSql(CwStudyLog.class, sqlStr);
		List<CwStudyLog> tmp = dbExecutor.executeQuery(sql);
		return tmp;
	}

	/**
	 * 根据用户id，获取最新一条缓存数据
	 * @param userid
	 * @return
	 */
	public CwStudyLog queryByUserIdLastUpdateTime(String userid) {
		sql = SqlFactory.find(CwStudyLog.class).orderBy("lastUpdateTime", true).where(
				"userId=?", userid);
		return dbExecutor.executeQueryGetFirstEntry(sql);//得到第一条数据
	}

	/**
	 * 根据年份和用户id，获取未同步学习时长
	 * @param userid
	 * @param year
	 * @return
	 */
	public long queryUnSynStudyTime(String userid, String year) {
		String sqlStr = "select sum(watchedAt) from t_cw_study_log where userId=" + quote(userid) + " and mYear=" + quote(year);
		sql = SqlFactory.makeSql(CwStudyLog.class, sqlStr);
		// The first entry of the sum query is turned into text and parsed as a long; an empty
		// string leaves sum at 0.
		String result = dbExecutor.executeQueryGetFirstEntry(sql).toString();
		long sum = 0;
		if (!StringUtil.isEmpty(result)){
			sum = Long.parseLong(result);
			LogUtils.d("未同步总时长" + sum);
		} else {
			LogUtils.d("未同步总时长null");
		}
		return sum;
	}

	/**
	 * 根据年份、用户id和视频id，获取未同步学习时长
	 * @param userid
	 * @param year
	 * @param vedioId 视频id
	 * @return
	 */
	public long queryUnSynStudyTime(String userid, String year, String vedioId) {
		// Works the same way as the two-argument sum, narrowed to one cwid.
		String sqlStr = "select sum(watchedAt) from t_cw_study_log where userId=" + quote(userid) + " and mYear=" + quote(year) + " and cwid=" + quote(vedioId);
		sql = SqlFactory.makeSql(CwStudyLog.class, sqlStr);
		String result = dbExecutor.executeQueryGetFirstEntry(sql).toString();
		long sum = 0;
		if (!StringUtil.isEmpty(result)){
			sum = Long.parseLong(result);
			LogUtils.d("未同步总时长" + sum);
		} else {
			LogUtils.d("未同步总时长null");
		}
		return sum;
	}

	/**
	 * 根据传入的实体类，更新实体类
	 * @param cwStudyLog
	 * @return
	 */
	public boolean updateRecordByEntity(CwStudyLog cwStudyLog) {
		LogUtils.d("传入的当前观看了播放时长" + cwStudyLog.getWatchedAt());
		long nativeWatcheAt = cwStudyLog.getNativeWatcheAt();
		long watchedAt = cwStudyLog.getWatchedAt();
		String lastUpdateTime = cwStudyLog.getLastUpdateTime();
		long endTime = cwStudyLog.getEndTime();
		long startTime = cwStudyLog.getStartTime();
		String userId = cwStudyLog.getUserId();
		String year = cwStudyLog.getmYear();
		String cwid = cwStudyLog.getCwid();
		String curriculumId = cwStudyLog.getCurriculumId();
		// Overwrites the five timing columns on every row matching all four keys, which can be
		// more than one row. Numbers are concatenated as they are, and strings are quoted.
		String sqlStr = "update t_cw_study_log set nativeWatcheAt =" + nativeWatcheAt
				+ ", watchedAt = " + watchedAt
				+ ", lastUpdateTime = " + quote(lastUpdateTime)
				+ ", endTime = " + endTime
				+ ", startTime = " + startTime
				+ " where userId= " + quote(userId)
				+ " and mYear= " + quote(year)
				+ " and cwid= " + quote(cwid)
				+ " and curriculumId = " + quote(curriculumId);

		Sql sql = SqlFactory.makeSql(CwStudyLog.class, sqlStr);
		boolean isSuccess = dbExecutor.execute(sql);
		LogUtils.d("十秒更新的结束" + isSuccess + "执行的sql" + sqlStr);
		return isSuccess;
	}

	public boolean deleteAll() {
		return dbExecutor.deleteAll(CwStudyLog.class);
	}

	/**
	 * String.valueOf turns null into the text null, and sqlEscapeString wraps the value in single
	 * quotes and doubles any embedded quotes, so it's becomes 'it''s'. A null id therefore matches
	 * the literal text 'null', never SQL NULL.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	
}
