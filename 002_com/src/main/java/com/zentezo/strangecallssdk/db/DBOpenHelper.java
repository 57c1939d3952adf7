package com.zentezo.strangecallssdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.strangecallssdk.db.table.CacheMarkNumberTable;
import com.zentezo.strangecallssdk.db.table.MarkNumberTable;

/**
 * 标记号码表与缓存号码表所在的数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/** 各DAO访问数据库时共用的锁 */
	public static final Object sObj = new Object();

	private static final String DB_NAME = "strangecalls_mark.db";

	/**
	 * Raising this drops both tables and recreates them empty, so stored marks are lost.
	 */
	private static final int DB_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created.
		db.execSQL(MarkNumberTable.getCreateSQL());
		db.execSQL(CacheMarkNumberTable.getCreateSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(MarkNumberTable.getDropSQL());
		db.execSQL(CacheMarkNumberTable.getDropSQL());
		onCreate(db);
	}

}
