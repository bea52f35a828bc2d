package com.allenex.lib.play_module.db;

import android.content.Context;

import com.yunqing.core.db.DBExecutor;
import com.yunqing.core.db.sql.Sql;
import com.yunqing.core.db.sql.SqlFactory;

/**
 * Reads and writes PlayParamsBean rows in the ExamDBHelper database.
 */
public class PlayParamsDB {
    private final DBExecutor dbExecutor;

    public PlayParamsDB(Context context) {
        dbExecutor = DBExecutor.getInstance(ExamDBHelper.getInstance(context));
    }

    /**
     * The params of one downloaded video, or null when none were stored.
     */
    public PlayParamsBean getParamById(String userId, String courseId, String videoId) {
        Sql sql = SqlFactory.find(PlayParamsBean.class).where(
                "userId=? and courseId=? and videoId=?", userId, courseId, videoId);
        return dbExecutor.executeQueryGetFirstEntry(sql);
    }

    /**
     * Stores the params of a video, replacing the row of the same user, course and video.
     */
    public void save(PlayParamsBean bean) {
        PlayParamsBean old = getParamById(bean.getUserId(), bean.getCourseId(), bean.getVideoId());
        if (old != null) {
            bean.setDbId(old.getDbId());
            dbExecutor.updateById(bean);
        } else {
            dbExecutor.insert(bean);
        }
    }

    /**
     * Removes the params of a video (when its download is deleted).
     */
    public boolean delete(String userId, String courseId, String videoId) {
        PlayParamsBean old = getParamById(userId, courseId, videoId);
        return old != null && dbExecutor.deleteById(PlayParamsBean.class, old.getDbId());
    }
}
