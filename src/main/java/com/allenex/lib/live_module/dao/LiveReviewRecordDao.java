package com.allenex.lib.live_module.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.allenex.lib.live_module.bean.LiveReviewRecord;

import java.util.List;

/**
 * Replay progress rows, one per user and channel.
 */
@Dao
public abstract class LiveReviewRecordDao implements BaseDao<LiveReviewRecord> {

    @Query("SELECT * FROM LiveReviewRecord WHERE  user_id=:user_id AND channel_id=:channel_id ")
    public abstract LiveReviewRecord queryLiveReviewRecord(String user_id, String channel_id);

    @Query("SELECT * FROM LiveReviewRecord WHERE user_id =:user_id ")
    public abstract List<LiveReviewRecord> queryLiveReviewRecord(String user_id);

    /**
     * Stores the record: updates the row of its user and channel, or inserts it when there is
     * none.
     */
    public void insertOrUpdateLiveReviewRecord(LiveReviewRecord record) {
        LiveReviewRecord stored = queryLiveReviewRecord(record.getUserId(), record.getChannelId());
        if (stored == null) {
            insert(record);
        } else {
            update(record);
        }
    }
}
