/*
 * Stores and queries CourseWare beans through a DBExecutor bound to ExamDBHelper, not through the
 * raw download table of DownloadDB. Each method hands one object or one query to the executor and
 * returns what it gives back. Finders match on user, course, year and, where given, video id.
 */
package com.allenex.lib.download_module.db;

import android.content.Context;

import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.utils.ExamDBHelper;
import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

import java.util.List;

/**
 * 个人-下载管理-数据库-课程讲义模块
 */

public class CourseWareDB {

    Context mContext;
    DBExecutor dbExecutor = null;
    /**
     * Holds only the most recently built query; every finder rebuilds it before executing, so its
     * earlier value is never reused.
     */
    Sql sql = null;

    public CourseWareDB(Context mContext) {
        this.mContext = mContext;
        dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(mContext));
    }

    /**
     * 插入单条数据
     */
    public void insert(CourseWare courseWare) {
        dbExecutor.insert(courseWare);
    }

    /**
     * 修改数据
     */
    public void update(CourseWare courseWare) {
        dbExecutor.updateById(courseWare);
    }

    /**
     * 删除数据
     */
    public boolean delete(CourseWare courseWare) {
        // Deletion is by the bean's dbId alone, so the passed object needs its dbId set, typically
        // from a prior find.
        return dbExecutor.deleteById(CourseWare.class, courseWare.getDbId());
    }


    /**
     * 根据主键查询
     */
    public CourseWare find(int id) {
        sql = SqlFactory.find(CourseWare.class).where("dbId=?", new Object[]{id});
        return dbExecutor.executeQueryGetFirstEntry(sql);
    }

    /**
     * 查询
     */
    public CourseWare find(String userId, String cuorseId, String videoId, String years) {
        // The column is spelled videoID here; its parameters must stay in the same order as the
        // placeholders: user, course, video, years.
        sql = SqlFactory.find(CourseWare.class).where("userId=? and courseId=? and videoID=? and years=?",
                new Object[]{userId, cuorseId, videoId, years});
        return dbExecutor.executeQueryGetFirstEntry(sql);
    }

    /**
     * 查询所有
     */
    public List<CourseWare> queryByYearAndCourseId(String userId, String cuorseId, String years) {
        // Same filter as the four-key find, minus the video id, returning every match ordered by
        // dbId instead of one entry.
        sql = SqlFactory.find(CourseWare.class).orderBy("dbId", true)
                .where("userId=? and courseId=? and years=?", new Object[]{userId, cuorseId, years});
        return dbExecutor.executeQuery(sql);
    }

    /**
     * 查询所有
     */
    public List<CourseWare> queryByYearAndCourseCwId(String userId, String cuorseId, String years, String videoId) {
        sql = SqlFactory.find(CourseWare.class)
                .where("userId=? and courseId=? and years=? and videoID=?",
                        new Object[]{userId, cuorseId, years, videoId});
        return dbExecutor.executeQuery(sql);
    }

    /**
     * 删除所有
     */
    public boolean deleteAll() {
        return dbExecutor.deleteAll(CourseWare.class);
    }
}
