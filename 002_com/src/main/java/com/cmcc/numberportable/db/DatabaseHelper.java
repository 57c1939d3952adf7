/*
 * Opens the haoxie_1.db SQLite file and names its tables. Creation is delegated to
 * DbHelper.createTables and upgrades to HDHDbTable. Both database getters lock on DbHelper.class,
 * so opens through this helper are serialized against any other code that synchronizes on that
 * class.
 */
package com.cmcc.numberportable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "haoxie_1.db";
	/**
	 * The same file as DbHelper, so the same version: raising it makes onUpgrade run on existing
	 * installs at their next open.
	 */
	public static final int DATABASE_VERSION = DbHelper.DATABASE_VERSION;
	public static final String TABLE_VICE_INFO = "viceinfo";
	public static final String TABLE_CANCELED_VICE_INFO = "vicecancel";
	public static final String TABLE_PHOTO_ZIP = "photo_zip";
	public static final String TABLE_STRANGER_SIGN = "stranger_sign";
	public static final String TABLE_BURIED_POINT = "BuriedPoint";
	public static final String TABLE_INTERCEPT_PHONE = "intercept_phone";
	public static final String TABLE_INTERCEPT_SMS = "intercept_sms";
	public static final String TABLE_SMS_THREAD = "sms_thread";
	public static final String TABLE_NUMBER_LIST = "number_list";
	public static final String TABLE_FUHAO_TIMING = "fuhao_timing";
	public static final String TABLE_UMENG_MESSAGE = "umeng_msg1";
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DbHelper.createTables(db);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The lock covers only the open itself; later use of the returned database is not guarded
		// by it.
		synchronized (DbHelper.class) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (DbHelper.class) {
			return super.getReadableDatabase();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Whatever the old and new versions are, only this viceinfo table step runs on upgrade.
		HDHDbTable mHDHDbTable = new HDHDbTable(db);
		mHDHDbTable.onCreanteTableByViceInfo();
	}

}
