/*
 * Data-access wrapper for CourseDetail rows in the database opened by ExamDBHelper. Each instance
 * asks DBExecutor for an executor bound to that helper and forwards inserts, id-based updates, a
 * clear-all delete and a lookup by user and course code.
 */
package com.allenex.lib.play_module.db;

import android.content.Context;

import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.io.Serializable;

public class CourseDetailDb implements Serializable{
	Context mContext;
	DBExecutor dbExecutor = null;
	Sql sql = null;

	public CourseDetailDb(Context mContext) {
		this.mContext = mContext;
		dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
	}

	public void insert(CourseDetail courseDetail) {
		dbExecutor.insert(courseDetail);
	}
	
	public void update(CourseDetail courseDetail) {
		dbExecutor.updateById(courseDetail);
	}

	/**
	 * Clears the whole table, not a single course.
	 */
	public boolean delete() {
		return dbExecutor.deleteAll(CourseDetail.class);
	}

	public CourseDetail find(String userId, String cwCode) {
		sql = SqlFactory.find(CourseDetail.class).where(
				"userid=? and cwCode=?", userId, cwCode);
		return dbExecutor.executeQueryGetFirstEntry(sql);
	}

}
