package com.cmcc.aoe.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push client's own database: the tables its DAOs read and write (versions, apps, aoi_msg,
 * thirdparty_push, received_msg). One instance per process; the DAOs lock DatabaseHelper.class.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "aoe.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Holds the application context, so the single helper never keeps an Activity alive.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * This runs only when aoe.db does not exist yet. Editing these statements leaves the tables of
	 * existing installs unchanged. All stored values are TEXT except cont, which is a BLOB, and
	 * flag, which is an INTEGER.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE versions (_id INTEGER PRIMARY KEY AUTOINCREMENT, version TEXT, pkg_name TEXT,"
				+ " appid TEXT, service_name TEXT, add_time TEXT, aoe_config TEXT)");
		db.execSQL("CREATE TABLE apps (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT, pkg_name TEXT, token TEXT)");
		db.execSQL("CREATE TABLE aoi_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT, type TEXT, cont BLOB,"
				+ " msgid TEXT, taskid TEXT, msg_seq TEXT, push_type TEXT, push_property TEXT)");
		db.execSQL("CREATE TABLE thirdparty_push (_id INTEGER PRIMARY KEY AUTOINCREMENT, osname TEXT, appid TEXT,"
				+ " token TEXT, tpappid TEXT, tpappkey TEXT, tptoken TEXT, flag INTEGER)");
		db.execSQL("CREATE TABLE received_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
