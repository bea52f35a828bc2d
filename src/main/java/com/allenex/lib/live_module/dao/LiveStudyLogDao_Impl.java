/*
 * Maps LiveStudyLog objects to rows of the LiveStudyLog table and back, over one shared
 * RoomDatabase. The constructor builds three statement adapters (insert-or-replace, delete by id,
 * update by id), and their bind methods copy the fifteen entity fields into numbered SQL
 * parameters. Each of insert, delete and update runs one adapter inside its own transaction. The
 * two query methods bind their arguments to a pooled RoomSQLiteQuery and read the cursor column by
 * column into new LiveStudyLog objects. They then close the cursor and release the statement in a
 * finally block. The column order in each SQL string and the parameter numbers in each bind method
 * must stay in step.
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

import com.allenex.lib.live_module.bean.LiveStudyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are suppressed because the three adapter fields are declared with raw types,
 * so passing a LiveStudyLog to their insert and handle methods is an unchecked call.
 */
@SuppressWarnings( "unchecked" )
public final class LiveStudyLogDao_Impl extends LiveStudyLogDao {
  /**
   * Every adapter is bound to this database, and every method opens its transactions and queries
   * on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; the SQL text never changes, so
   * only the bound values differ per call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLiveStudyLog;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLiveStudyLog;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLiveStudyLog;

  public LiveStudyLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveStudyLog = new EntityInsertionAdapter<LiveStudyLog>(__db) {
      @Override
      public String createQuery() {
        // With nullif(?, 0), an entity whose id is 0 is written with a NULL id, leaving the
        // database to choose the key; an id of 7 is written as 7, and INSERT OR REPLACE then
        // replaces any existing row that clashes on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `LiveStudyLog` (`id`,`UserId`,`ChannelId`,`CourseId`,`LectureId`,`LiveStatus`,`UserStatus`,`PlayDuration`,`PlayDate`,`Action`,`createTime`,`other`,`otherOne`,`otherTwo`,`otherThree`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveStudyLog value) {
        // Parameter n must match the n-th column named in createQuery. Each String field is bound
        // as SQL NULL when it is null, since bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // Primitive fields such as the channel id, play duration and play date cannot be null, so
        // they are bound without a check.
        stmt.bindLong(3, value.getChannelId());
        if (value.getCourseId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseId());
        }
        if (value.getLectureId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLectureId());
        }
        if (value.getLiveStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLiveStatus());
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserStatus());
        }
        stmt.bindLong(8, value.getPlayDuration());
        stmt.bindLong(9, value.getPlayDate());
        if (value.getAction() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAction());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreateTime());
        }
        if (value.getOther() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOther());
        }
        if (value.getOtherOne() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOtherOne());
        }
        if (value.getOtherTwo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOtherTwo());
        }
        if (value.getOtherThree() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOtherThree());
        }
      }
    };
    // Built once and reused by delete; only the id is bound, so all other fields of the passed
    // object are ignored.
    this.__deletionAdapterOfLiveStudyLog = new EntityDeletionOrUpdateAdapter<LiveStudyLog>(__db) {
      @Override
      public String createQuery() {
        // If no row has the given id, nothing is removed and no error is raised.
        return "DELETE FROM `LiveStudyLog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveStudyLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLiveStudyLog = new EntityDeletionOrUpdateAdapter<LiveStudyLog>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops the statement with an exception, which
        // reaches update and makes its transaction roll back.
        return "UPDATE OR ABORT `LiveStudyLog` SET `id` = ?,`UserId` = ?,`ChannelId` = ?,`CourseId` = ?,`LectureId` = ?,`LiveStatus` = ?,`UserStatus` = ?,`PlayDuration` = ?,`PlayDate` = ?,`Action` = ?,`createTime` = ?,`other` = ?,`otherOne` = ?,`otherTwo` = ?,`otherThree` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveStudyLog value) {
        // Parameters 1 to 15 follow the SET list in the same order as the insert adapter's column
        // list.
        stmt.bindLong(1, value.getId());
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getChannelId());
        if (value.getCourseId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseId());
        }
        if (value.getLectureId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLectureId());
        }
        if (value.getLiveStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLiveStatus());
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserStatus());
        }
        stmt.bindLong(8, value.getPlayDuration());
        stmt.bindLong(9, value.getPlayDate());
        if (value.getAction() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAction());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreateTime());
        }
        if (value.getOther() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOther());
        }
        if (value.getOtherOne() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getOtherOne());
        }
        if (value.getOtherTwo() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getOtherTwo());
        }
        if (value.getOtherThree() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getOtherThree());
        }
        // The id is bound a second time for the WHERE clause. For an object with id 7, the row
        // with id 7 is rewritten and its id stays 7; an id with no matching row changes nothing.
        stmt.bindLong(16, value.getId());
      }
    };
  }

  @Override
  public void insert(LiveStudyLog liveStudyLog) {
    // Before opening its own transaction, the call is checked to make sure it is not made inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the work back rather than committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLiveStudyLog.insert(liveStudyLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LiveStudyLog liveStudyLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, but the count is dropped here, so a caller
      // cannot tell whether a row was actually deleted.
      __deletionAdapterOfLiveStudyLog.handle(liveStudyLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(LiveStudyLog liveStudyLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is discarded, so updating an object whose id is not
      // in the table returns normally.
      __updateAdapterOfLiveStudyLog.handle(liveStudyLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LiveStudyLog> queryLogs(String userId) {
    // SQLite compares column names without regard to case, so userId here refers to the UserId
    // column. A null userId is bound as NULL, and "= NULL" matches no row, so the result is then
    // an empty list.
    final String _sql = "SELECT * FROM LiveStudyLog WHERE userId =?";
    // The statement comes from a shared pool sized for one argument; it is handed back by release
    // in the finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop, rather than per row. Each lookup
      // throws if the named column is absent from the result set.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChannelId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "CourseId");
      final int _cursorIndexOfLectureId = CursorUtil.getColumnIndexOrThrow(_cursor, "LectureId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "LiveStatus");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "UserStatus");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayDuration");
      final int _cursorIndexOfPlayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayDate");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "Action");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
      final int _cursorIndexOfOtherOne = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOne");
      final int _cursorIndexOfOtherTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "otherTwo");
      final int _cursorIndexOfOtherThree = CursorUtil.getColumnIndexOrThrow(_cursor, "otherThree");
      // The list is pre-sized to the row count, so adding items does not force the backing array
      // to grow.
      final List<LiveStudyLog> _result = new ArrayList<LiveStudyLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LiveStudyLog _item;
        _item = new LiveStudyLog();
        final int _tmpId;
        // The id is read as an int, matching the setter, while ChannelId, PlayDuration and
        // PlayDate are read as long values.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        // String columns holding NULL come back from getString as null and are stored on the
        // object unchanged.
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpChannelId;
        _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelId);
        _item.setChannelId(_tmpChannelId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpLectureId;
        _tmpLectureId = _cursor.getString(_cursorIndexOfLectureId);
        _item.setLectureId(_tmpLectureId);
        final String _tmpLiveStatus;
        _tmpLiveStatus = _cursor.getString(_cursorIndexOfLiveStatus);
        _item.setLiveStatus(_tmpLiveStatus);
        final String _tmpUserStatus;
        _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
        _item.setUserStatus(_tmpUserStatus);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _item.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayDate;
        _tmpPlayDate = _cursor.getLong(_cursorIndexOfPlayDate);
        _item.setPlayDate(_tmpPlayDate);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _item.setAction(_tmpAction);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpOther;
        _tmpOther = _cursor.getString(_cursorIndexOfOther);
        _item.setOther(_tmpOther);
        final String _tmpOtherOne;
        _tmpOtherOne = _cursor.getString(_cursorIndexOfOtherOne);
        _item.setOtherOne(_tmpOtherOne);
        final String _tmpOtherTwo;
        _tmpOtherTwo = _cursor.getString(_cursorIndexOfOtherTwo);
        _item.setOtherTwo(_tmpOtherTwo);
        final String _tmpOtherThree;
        _tmpOtherThree = _cursor.getString(_cursorIndexOfOtherThree);
        _item.setOtherThree(_tmpOtherThree);
        _result.add(_item);
      }
      // When no rows match, the loop never runs and an empty list is returned, not null.
      return _result;
    } finally {
      // The cursor is closed before its statement goes back to the pool, so the statement is not
      // reused while a cursor still reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveStudyLog queryLog(String userId, long channelId, String courseId, String liveNumberId) {
    // A row matches only when all four conditions hold. The liveNumberId argument is compared
    // against the lectureId column. A null for either string argument matches nothing, because any
    // comparison with NULL is never true.
    final String _sql = "SELECT * FROM LiveStudyLog WHERE userId =? AND channelId=? AND courseId=? AND lectureId=?";
    // Four placeholders are reserved, and the arguments are bound to positions 1 to 4 in the same
    // order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The channel id is a primitive long, so it is bound directly with no null branch.
    _statement.bindLong(_argIndex, channelId);
    _argIndex = 3;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 4;
    if (liveNumberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveNumberId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "UserId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "ChannelId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "CourseId");
      final int _cursorIndexOfLectureId = CursorUtil.getColumnIndexOrThrow(_cursor, "LectureId");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "LiveStatus");
      final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "UserStatus");
      final int _cursorIndexOfPlayDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayDuration");
      final int _cursorIndexOfPlayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayDate");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "Action");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
      final int _cursorIndexOfOtherOne = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOne");
      final int _cursorIndexOfOtherTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "otherTwo");
      final int _cursorIndexOfOtherThree = CursorUtil.getColumnIndexOrThrow(_cursor, "otherThree");
      final LiveStudyLog _result;
      // Only the first row is read. If several rows match the four conditions, the rest are
      // ignored, and which one comes first depends on SQLite's row order.
      if(_cursor.moveToFirst()) {
        _result = new LiveStudyLog();
        final int _tmpId;
        // Each field is read from the single row in the same column-to-setter order used by
        // queryLogs.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final long _tmpChannelId;
        _tmpChannelId = _cursor.getLong(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final String _tmpCourseId;
        _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final String _tmpLectureId;
        _tmpLectureId = _cursor.getString(_cursorIndexOfLectureId);
        _result.setLectureId(_tmpLectureId);
        final String _tmpLiveStatus;
        _tmpLiveStatus = _cursor.getString(_cursorIndexOfLiveStatus);
        _result.setLiveStatus(_tmpLiveStatus);
        final String _tmpUserStatus;
        _tmpUserStatus = _cursor.getString(_cursorIndexOfUserStatus);
        _result.setUserStatus(_tmpUserStatus);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _result.setPlayDuration(_tmpPlayDuration);
        final long _tmpPlayDate;
        _tmpPlayDate = _cursor.getLong(_cursorIndexOfPlayDate);
        _result.setPlayDate(_tmpPlayDate);
        final String _tmpAction;
        _tmpAction = _cursor.getString(_cursorIndexOfAction);
        _result.setAction(_tmpAction);
        final String _tmpCreateTime;
        _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpOther;
        _tmpOther = _cursor.getString(_cursorIndexOfOther);
        _result.setOther(_tmpOther);
        final String _tmpOtherOne;
        _tmpOtherOne = _cursor.getString(_cursorIndexOfOtherOne);
        _result.setOtherOne(_tmpOtherOne);
        final String _tmpOtherTwo;
        _tmpOtherTwo = _cursor.getString(_cursorIndexOfOtherTwo);
        _result.setOtherTwo(_tmpOtherTwo);
        final String _tmpOtherThree;
        _tmpOtherThree = _cursor.getString(_cursorIndexOfOtherThree);
        _result.setOtherThree(_tmpOtherThree);
      } else {
        // No matching row yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cleanup matches queryLogs: the cursor is closed and the pooled statement is released
      // whether the mapping finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }
}
