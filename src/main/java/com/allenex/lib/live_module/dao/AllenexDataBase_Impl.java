/*
 * Builds Room's open helper for a version 1 schema of two tables and checks an existing database
 * file against it. For a new file, RoomOpenHelper runs createAllTables and then onCreate. For an
 * existing file, the stored identity hash and onValidateSchema decide whether it is accepted, and
 * onOpen then records the database and starts the invalidation tracker before the user callbacks
 * run. The DAO getters create each DAO once on first use and share it afterwards, and
 * clearAllTables empties both tables in one transaction.
 */
package com.allenex.lib.live_module.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of {@link AllenexDataBase} that Room's builder loads by name (written by
 * hand in the form Room's compiler gives, as this build runs no annotation processor). It creates
 * and checks the two tables of the entities LiveStudyLog and LiveReviewRecord and hands out the
 * checked-in DAO implementations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AllenexDataBase_Impl extends AllenexDataBase {

    /**
     * Identifies this schema; a database file made with another schema of version 1 is rejected.
     */
    private static final String IDENTITY_HASH = "5b0e6f1c2d8a4e7f9c3b1a0d6e2f4a81";

    // Column order and types must agree with liveStudyLogTable and with the fields of
    // LiveStudyLog; primitive fields map to NOT NULL INTEGER columns and object fields to nullable
    // TEXT columns.
    static final String CREATE_LIVE_STUDY_LOG = "CREATE TABLE IF NOT EXISTS `LiveStudyLog` ("
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserId` TEXT, `ChannelId` INTEGER NOT NULL, "
            + "`CourseId` TEXT, `LectureId` TEXT, `LiveStatus` TEXT, `UserStatus` TEXT, "
            + "`PlayDuration` INTEGER NOT NULL, `PlayDate` INTEGER NOT NULL, `Action` TEXT, `createTime` TEXT, "
            + "`other` TEXT, `otherOne` TEXT, `otherTwo` TEXT, `otherThree` TEXT)";

    // The composite PRIMARY KEY matches the entity's primaryKeys and the key positions 1 and 2
    // given to user_id and channel_id in liveReviewRecordTable.
    static final String CREATE_LIVE_REVIEW_RECORD = "CREATE TABLE IF NOT EXISTS `LiveReviewRecord` ("
            + "`user_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `course_id` TEXT, `lecture_id` TEXT, "
            + "`createdTime` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, "
            + "`totalTime` INTEGER NOT NULL, `playedDuration` INTEGER NOT NULL, "
            + "`totalPlayedDuration` INTEGER NOT NULL, `lastUpdateTime` TEXT, "
            + "PRIMARY KEY(`user_id`, `channel_id`))";

    // Volatile, so a DAO built under the lock in one thread is seen fully built by another thread
    // that reads the field without locking.
    private volatile LiveStudyLogDao _liveStudyLogDao;
    private volatile LiveReviewRecordDao _liveReviewRecordDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version. IDENTITY_HASH is passed as both the identity hash
        // and the legacy hash, so an existing file is accepted only when its stored hash equals
        // it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(CREATE_LIVE_STUDY_LOG);
                _db.execSQL(CREATE_LIVE_REVIEW_RECORD);
                // The identity hash is stored next to the tables, so that later opens can tell
                // which schema created the file.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `LiveStudyLog`");
                _db.execSQL("DROP TABLE IF EXISTS `LiveReviewRecord`");
                // Reached when Room drops and recreates the tables instead of migrating them; each
                // registered callback is told after both tables are gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set first, so that the invalidation tracker and the callbacks that follow work
                // on this open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Stops at the first table that differs, so a bad LiveStudyLog table is reported
                // without LiveReviewRecord being checked.
                RoomOpenHelper.ValidationResult log = validate(_db, "LiveStudyLog", liveStudyLogTable());
                if (!log.isValid) {
                    return log;
                }
                return validate(_db, "LiveReviewRecord", liveReviewRecordTable());
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // Reads the table as it exists in the file and compares it with the expected description. A
    // missing table, or any difference in a column's name, type, not-null flag or key position,
    // makes it invalid, and the message shows both descriptions.
    private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase db, String table, TableInfo expected) {
        TableInfo existing = TableInfo.read(db, table);
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, table + "(" + table + ").\n Expected:\n"
                    + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private static TableInfo liveStudyLogTable() {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(15);
        // Each Column gives the name, declared type, not-null flag and primary-key position (0 for
        // a non-key column); these must match CREATE_LIVE_STUDY_LOG exactly, or every open of the
        // file fails validation.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("UserId", new TableInfo.Column("UserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("ChannelId", new TableInfo.Column("ChannelId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("CourseId", new TableInfo.Column("CourseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("LectureId", new TableInfo.Column("LectureId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("LiveStatus", new TableInfo.Column("LiveStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("UserStatus", new TableInfo.Column("UserStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("PlayDuration", new TableInfo.Column("PlayDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("PlayDate", new TableInfo.Column("PlayDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("Action", new TableInfo.Column("Action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("other", new TableInfo.Column("other", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("otherOne", new TableInfo.Column("otherOne", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("otherTwo", new TableInfo.Column("otherTwo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("otherThree", new TableInfo.Column("otherThree", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return new TableInfo("LiveStudyLog", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    }

    private static TableInfo liveReviewRecordTable() {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(11);
        // Key positions 1 and 2 give the order of the composite key: user_id first, then
        // channel_id.
        columns.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("lecture_id", new TableInfo.Column("lecture_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("playedDuration", new TableInfo.Column("playedDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("totalPlayedDuration", new TableInfo.Column("totalPlayedDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        return new TableInfo("LiveReviewRecord", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so the tracker watches only the two named tables and notifies
        // observers of queries on them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LiveStudyLog", "LiveReviewRecord");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, since the
        // deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LiveStudyLog`");
            _db.execSQL("DELETE FROM `LiveReviewRecord`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes pending pages back to the
            // main file, and VACUUM then shrinks that file; VACUUM cannot run inside a
            // transaction, hence the check for an outer transaction still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Neither DAO needs type converters, so each one maps to an empty list.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(LiveStudyLogDao.class, new ArrayList<Class<?>>());
        _typeConvertersMap.put(LiveReviewRecordDao.class, new ArrayList<Class<?>>());
        return _typeConvertersMap;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so there are no specs and no migrations to return.
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public LiveStudyLogDao studyLogDao() {
        // Double-checked creation: the unlocked read serves the common case, and the second check
        // under the lock stops two threads from each building a DAO.
        if (_liveStudyLogDao != null) {
            return _liveStudyLogDao;
        }
        synchronized (this) {
            if (_liveStudyLogDao == null) {
                _liveStudyLogDao = new LiveStudyLogDao_Impl(this);
            }
            return _liveStudyLogDao;
        }
    }

    @Override
    public LiveReviewRecordDao liveReviewRecordDao() {
        // Same double-checked pattern as studyLogDao, with its own field but the same lock on this
        // database.
        if (_liveReviewRecordDao != null) {
            return _liveReviewRecordDao;
        }
        synchronized (this) {
            if (_liveReviewRecordDao == null) {
                _liveReviewRecordDao = new LiveReviewRecordDao_Impl(this);
            }
            return _liveReviewRecordDao;
        }
    }
}
