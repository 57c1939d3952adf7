package com.cmcc.numberportable.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database: one row per download thread of a file (thread_info), so a stopped
 * download continues where it stood.
 */
public class DbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download.db";
	private static final int VERSION = 1;
	/**
	 * start, end and finished are byte positions of one thread's range. Rows are keyed by url plus
	 * thread_id.
	 */
	private static final String SQL_CREATE = "create table thread_info(_id integer primary key autoincrement,"
			+ "thread_id integer, url text, start integer, end integer, finished integer)";

	/**
	 * One helper for the whole process, so every download thread shares the same database
	 * connection.
	 */
	private static DbHelper sHelper;

	private DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * Synchronized so two threads calling at once cannot each build a helper.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (sHelper == null) {
			// The application context, so the static helper never holds on to an activity.
			sHelper = new DbHelper(context.getApplicationContext());
		}
		return sHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
