/*
 * Creates the SQLite database named Download, schema version 1, holding the single table download
 * that DownloadDB writes to and reads from.
 */
package com.allenex.lib.download_module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HelperDB extends SQLiteOpenHelper{
	//tableName download
	public HelperDB(Context context) {
		super(context,"Download",null,1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// DownloadDB reads rows by position, so column order here (id 0 through totalSize 11) must
		// not change.
		db.execSQL("create table download (id integer primary key autoincrement," +
				"userId varchar(20),courseId varchar(20),courseWareId varchar(20),year varchar(20)," +
				"status integer,percent integer,desPath varchar(255),courseCount integer,courseBean text,courseWareBean text," +
				"totalSize varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
