/*
 * Creates the SQLite database "Download" at version 1, holding the single table download that
 * DownloadDB reads and writes.
 */
package com.allenex.lib.play_module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperDB extends SQLiteOpenHelper {

    public HelperDB(Context context) {
        super(context, "Download", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order sets the cursor indexes DownloadDB reads: id 0, userId 1, courseId 2,
        // courseWareId 3, year 4, status 5, percent 6, courseCount 8, courseBean 9, courseWareBean
        // 10. The table has no unique key, so DownloadDB.add does the duplicate check itself.
        db.execSQL("create table download ("
                + "id integer primary key autoincrement,"
                + "userId varchar(20)," + "courseId varchar(20),"
                + "courseWareId varchar(20)," + "year varchar(20),"
                + "status integer," + "percent integer," + "desPath varchar(255),"
                + "courseCount integer," + "courseBean text," + "courseWareBean text,"
                + "totalSize varchar(20)" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
