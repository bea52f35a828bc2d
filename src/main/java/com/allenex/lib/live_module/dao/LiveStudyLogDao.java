/*
 * Room access to LiveStudyLog rows: one query finds a single log by user, channel, course and
 * lecture, another lists a user's logs, and insertLog merges an incoming log into what is stored.
 */
package com.allenex.lib.live_module.dao;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Query;

import com.allenex.lib.live_module.bean.LiveStudyLog;

import java.util.List;

@Dao
public abstract class LiveStudyLogDao implements BaseDao<LiveStudyLog> {

    @Query("SELECT * FROM LiveStudyLog WHERE userId =:userId AND channelId=:channelId AND courseId=:courseId AND lectureId=:liveNumberId")
    public abstract LiveStudyLog queryLog(String userId, long channelId, String courseId, String liveNumberId);

    @Query("SELECT * FROM LiveStudyLog WHERE userId =:userId")
    public abstract List<LiveStudyLog> queryLogs(String userId);


    /**
     * Inserts when no matching row exists. Otherwise it adds only the play duration to the stored
     * row and keeps that row's other fields: stored 30 plus incoming 20 is saved as 50.
     */
    public void insertLog(LiveStudyLog liveStudyLog) {
        LiveStudyLog log = queryLog(liveStudyLog.getUserId(), liveStudyLog.getChannelId(), liveStudyLog.getCourseId(), liveStudyLog.getLectureId());
        if (log == null) {
            insert(liveStudyLog);
            Log.e("LiveStudyLogDao","insert:"+liveStudyLog.getPlayDuration());
        }else {
            log.setPlayDuration(liveStudyLog.getPlayDuration()+log.getPlayDuration());
            update(log);
            Log.e("LiveStudyLogDao","update:"+log.getPlayDuration());
        }
    }
}
