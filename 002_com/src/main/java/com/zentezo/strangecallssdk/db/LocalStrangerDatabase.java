package com.zentezo.strangecallssdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.strangecallssdk.bean.MarkNumber;

import java.io.File;
import java.util.List;

/**
 * 离线号码库：files目录下的StrangeCalls.db(由assets拷贝或离线包更新写入)
 */
public class LocalStrangerDatabase {

	private static final String DB_NAME = "StrangeCalls.db";

	private static final String TABLE_NAME = "strangeNumber";

	/**
	 * One instance per process. It holds the application context, so no Activity is kept alive.
	 */
	private static LocalStrangerDatabase instance;

	private final File dbFile;

	private LocalStrangerDatabase(Context context) {
		dbFile = new File(context.getFilesDir(), DB_NAME);
	}

	public static synchronized LocalStrangerDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new LocalStrangerDatabase(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Every call opens the file and closes it afterwards. CREATE TABLE IF NOT EXISTS lets a
	 * missing or empty file answer "not found" instead of failing.
	 */
	private SQLiteDatabase open() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (number TEXT PRIMARY KEY, tag TEXT, source TEXT, count INTEGER)");
		return db;
	}

	/**
	 * 查询离线库中的号码，无则返回null
	 */
	public synchronized MarkNumber queryNumber(String number) {
		// Any error is printed and gives null, the same as a number that is not stored.
		MarkNumber markNumber = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = open();
			cursor = db.rawQuery("select tag,source,count from " + TABLE_NAME + " where number = ?",
					new String[] { number });
			if (cursor.moveToFirst()) {
				markNumber = new MarkNumber();
				markNumber.number = number;
				markNumber.markContent = cursor.getString(0);
				markNumber.markSource = cursor.getString(1);
				markNumber.markTotal = cursor.getInt(2);
				// Offline hits always carry an empty logo and the LOCAL_MARK type.
				markNumber.logo = "";
				markNumber.type = MarkNumber.LOCAL_MARK;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return markNumber;
	}

	/**
	 * 写入离线包数据，同号码覆盖，空项跳过
	 */
	public synchronized boolean batchSaveData(List<MarkNumber> list) {
		SQLiteDatabase db = null;
		try {
			db = open();
			// The whole batch is one transaction; an exception inside it rolls every row back.
			db.beginTransaction();
			try {
				for (MarkNumber markNumber : list) {
					if (markNumber == null) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("number", markNumber.number);
					values.put("tag", markNumber.markContent);
					values.put("source", markNumber.markSource);
					values.put("count", markNumber.markTotal);
					// number is the primary key, so replace overwrites the row already held for
					// it.
					db.replace(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			// Also true for an empty list. A null list throws inside the try and gives false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

}
