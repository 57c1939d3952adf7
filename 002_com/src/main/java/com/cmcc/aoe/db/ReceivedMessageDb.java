package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Ids of the NOTI messages already handled (table received_msg), so a resent NOTI is not
 * delivered twice. Entries older than a day are purged by clearExpired.
 */
public class ReceivedMessageDb {

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long EXPIRE_MS = 24 * 60 * 60 * 1000L;

	private static ReceivedMessageDb instance;

	private DatabaseHelper dbHelper;

	private ReceivedMessageDb(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}

	public static synchronized ReceivedMessageDb getInstance(Context context) {
		if (instance == null) {
			instance = new ReceivedMessageDb(context);
		}
		return instance;
	}

	/**
	 * Null when the id has not been recorded. The first matching row wins.
	 */
	public ReceivedMessage queryByMsgId(String msgId) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = db.query("received_msg", new String[] { "msgid", "time" }, "msgid=?",
					new String[] { String.valueOf(msgId) }, null, null, null);
			try {
				return c.moveToFirst() ? new ReceivedMessage(c.getString(0), c.getString(1)) : null;
			} finally {
				c.close();
			}
		}
	}

	public long insert(ReceivedMessage msg) {
		synchronized (DatabaseHelper.class) {
			ContentValues values = new ContentValues();
			values.put("msgid", msg.msgId);
			values.put("time", msg.time);
			return dbHelper.getWritableDatabase().insert("received_msg", null, values);
		}
	}

	public int clearExpired() {
		synchronized (DatabaseHelper.class) {
			long limit = System.currentTimeMillis() - EXPIRE_MS;
			// The CAST gives the expression INTEGER affinity, so the bound text limit compares as
			// a number rather than as text. Example: at 90,000,000 ms every entry older than
			// 3,600,000 ms goes. Returns the number of rows deleted.
			return dbHelper.getWritableDatabase().delete("received_msg", "CAST(time AS INTEGER) < ?",
					new String[] { String.valueOf(limit) });
		}
	}
}
