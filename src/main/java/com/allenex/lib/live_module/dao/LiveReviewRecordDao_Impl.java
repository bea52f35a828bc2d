/*
 * Maps LiveReviewRecord objects to rows of the LiveReviewRecord table through Room and back again.
 * The constructor builds one insert statement, one delete statement and one update statement, each
 * with a bind routine that copies a record's getters into numbered SQL parameters. insert, delete
 * and update each run one of these inside their own transaction on the shared database. The two
 * queryLiveReviewRecord methods bind their arguments, read the cursor by column name, and build
 * fresh records through the setters. The pair user_id and channel_id picks the row for delete,
 * update and the single-row lookup.
 */
package com.allenex.lib.live_module.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allenex.lib.live_module.bean.LiveReviewRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveReviewRecordDao_Impl extends LiveReviewRecordDao {
  // Shared by every adapter and method; each adapter's statements run on this database.
  private final RoomDatabase __db;

  // Its statement adds or overwrites a whole row: all eleven columns, in the column order of its
  // SQL text.
  private final EntityInsertionAdapter<LiveReviewRecord> __insertionAdapterOfLiveReviewRecord;

  private final EntityDeletionOrUpdateAdapter<LiveReviewRecord> __deletionAdapterOfLiveReviewRecord;

  private final EntityDeletionOrUpdateAdapter<LiveReviewRecord> __updateAdapterOfLiveReviewRecord;

  public LiveReviewRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveReviewRecord = new EntityInsertionAdapter<LiveReviewRecord>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete a row that clashes on a key or unique constraint and then
        // insert, instead of failing, so a second insert of the same key overwrites the first.
        return "INSERT OR REPLACE INTO `LiveReviewRecord` (`user_id`,`channel_id`,`course_id`,`lecture_id`,`createdTime`,`startTime`,`endTime`,`totalTime`,`playedDuration`,`totalPlayedDuration`,`lastUpdateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveReviewRecord value) {
        // Every String column is nullable: a null getter result binds SQL NULL, and any other
        // value binds as text.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getLectureId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLectureId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedTime());
        }
        // These five getters give primitive longs, so they are bound directly with no null branch.
        stmt.bindLong(6, value.getStartTime());
        stmt.bindLong(7, value.getEndTime());
        stmt.bindLong(8, value.getTotalTime());
        stmt.bindLong(9, value.getPlayedDuration());
        stmt.bindLong(10, value.getTotalPlayedDuration());
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
      }
    };
    this.__deletionAdapterOfLiveReviewRecord = new EntityDeletionOrUpdateAdapter<LiveReviewRecord>(__db) {
      @Override
      public String createQuery() {
        // A null userId or channelId binds NULL, and in SQL `= NULL` is never true, so such a
        // record deletes nothing.
        return "DELETE FROM `LiveReviewRecord` WHERE `user_id` = ? AND `channel_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveReviewRecord value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
      }
    };
    this.__updateAdapterOfLiveReviewRecord = new EntityDeletionOrUpdateAdapter<LiveReviewRecord>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation cancel this statement and raise an error. The
        // caller's finally block then ends the transaction without marking it successful.
        return "UPDATE OR ABORT `LiveReviewRecord` SET `user_id` = ?,`channel_id` = ?,`course_id` = ?,`lecture_id` = ?,`createdTime` = ?,`startTime` = ?,`endTime` = ?,`totalTime` = ?,`playedDuration` = ?,`totalPlayedDuration` = ?,`lastUpdateTime` = ? WHERE `user_id` = ? AND `channel_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveReviewRecord value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCourseId());
        }
        if (value.getLectureId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLectureId());
        }
        if (value.getCreatedTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedTime());
        }
        stmt.bindLong(6, value.getStartTime());
        stmt.bindLong(7, value.getEndTime());
        stmt.bindLong(8, value.getTotalTime());
        stmt.bindLong(9, value.getPlayedDuration());
        stmt.bindLong(10, value.getTotalPlayedDuration());
        if (value.getLastUpdateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLastUpdateTime());
        }
        // Parameters 12 and 13 fill the WHERE clause from the same getters as 1 and 2, so an
        // update finds the row by the record's current key and writes that same key back; it
        // cannot move a row to a new user/channel pair.
        if (value.getUserId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getChannelId());
        }
      }
    };
  }

  // Wraps the single write in a transaction: setTransactionSuccessful runs only if insert returns,
  // and endTransaction in finally commits or rolls back. With no marker an exception rolls back.
  @Override
  public void insert(LiveReviewRecord record) {
    // Room checks that this blocking call is not made inside a suspending transaction, and throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveReviewRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LiveReviewRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is dropped here, so deleting a
      // record with no matching row passes without notice.
      __deletionAdapterOfLiveReviewRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LiveReviewRecord record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; an ABORT error thrown here skips the success marker,
      // so the transaction is rolled back.
      __updateAdapterOfLiveReviewRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row matching both ids, or null when none exists. A null argument binds NULL, which
  // matches no row, so the result is then null as well.
  @Override
  public LiveReviewRecord queryLiveReviewRecord(String user_id, String channel_id) {
    final String _sql = "SELECT * FROM LiveReviewRecord WHERE  user_id=? AND channel_id=? ";
    // The 2 is the number of ? parameters. The statement comes from Room's shared pool and must be
    // returned with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    _argIndex = 2;
    if (channel_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channel_id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned rather than a copy, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found once by name before any row is read. A column missing from the
      // result set throws here rather than yielding wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfLectureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lecture_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playedDuration");
      final int _cursorIndexOfTotalPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayedDuration");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      final LiveReviewRecord _result;
      // Only the first row is read: moveToFirst returns false on an empty result, which gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new LiveReviewRecord();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpLectureId;
        _tmpLectureId = _cursor.getString(_cursorIndexOfLectureId);
        _result.setLectureId(_tmpLectureId);
        final String _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
        _result.setCreatedTime(_tmpCreatedTime);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _result.setTotalTime(_tmpTotalTime);
        final long _tmpPlayedDuration;
        _tmpPlayedDuration = _cursor.getLong(_cursorIndexOfPlayedDuration);
        _result.setPlayedDuration(_tmpPlayedDuration);
        final long _tmpTotalPlayedDuration;
        _tmpTotalPlayedDuration = _cursor.getLong(_cursorIndexOfTotalPlayedDuration);
        _result.setTotalPlayedDuration(_tmpTotalPlayedDuration);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _result.setLastUpdateTime(_tmpLastUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on exception: the cursor closes first, then the statement returns to
      // the pool and must not be used again.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveReviewRecord> queryLiveReviewRecord(String user_id) {
    // Returns every row for one user across all channels. An empty result, or a null user_id,
    // gives an empty list and never null.
    final String _sql = "SELECT * FROM LiveReviewRecord WHERE user_id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "course_id");
      final int _cursorIndexOfLectureId = CursorUtil.getColumnIndexOrThrow(_cursor, "lecture_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfTotalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime");
      final int _cursorIndexOfPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "playedDuration");
      final int _cursorIndexOfTotalPlayedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "totalPlayedDuration");
      final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
      // The capacity comes from the row count, so the list does not grow while rows are added.
      final List<LiveReviewRecord> _result = new ArrayList<LiveReviewRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LiveReviewRecord _item;
        _item = new LiveReviewRecord();
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.setChannelId(_tmpChannelId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpLectureId;
        _tmpLectureId = _cursor.getString(_cursorIndexOfLectureId);
        _item.setLectureId(_tmpLectureId);
        final String _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getString(_cursorIndexOfCreatedTime);
        _item.setCreatedTime(_tmpCreatedTime);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final long _tmpTotalTime;
        _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpPlayedDuration;
        _tmpPlayedDuration = _cursor.getLong(_cursorIndexOfPlayedDuration);
        _item.setPlayedDuration(_tmpPlayedDuration);
        final long _tmpTotalPlayedDuration;
        _tmpTotalPlayedDuration = _cursor.getLong(_cursorIndexOfTotalPlayedDuration);
        _item.setTotalPlayedDuration(_tmpTotalPlayedDuration);
        final String _tmpLastUpdateTime;
        _tmpLastUpdateTime = _cursor.getString(_cursorIndexOfLastUpdateTime);
        _item.setLastUpdateTime(_tmpLastUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
