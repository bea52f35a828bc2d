package com.allenex.lib.download_module.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind the yunqing ORM (DBExecutor) for courseware rows (CourseWareDB) and the other ORM
 * entities. Tables are not declared here: DBExecutor creates each entity's table, and adds missing columns,
 * the first time the entity is used. play_module's ExamDBHelper opens the same file ("exam.db"), so both
 * modules share one DBExecutor and see the same rows.
 */
public class ExamDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "exam.db";
    private static final int DB_VERSION = 1;
    private static ExamDBHelper instance;
    private final Context appContext;

    private ExamDBHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application context (a new application, e.g. in a new test, gets a new helper).
     */
    public static synchronized ExamDBHelper getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new ExamDBHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 表由DBExecutor按实体类首次使用时创建
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 缺少的列由DBExecutor补齐，旧数据保留
    }
}
