/*
 * Stores and reads a signature text per phone number in the stranger_sign table through
 * DatabaseHelper. Each method opens its own helper and builds SQL, using the last path segment of
 * CONTENT_URI as the table name. It binds the number, and the sign for inserts, as arguments, and
 * closes the helper in finally. Exceptions are printed and swallowed, so a failure shows up as no
 * insert, false, null or no delete.
 */
package com.cmcc.numberportable.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.cmcc.numberportable.bean.StrangerSignBean;
import com.cmcc.numberportable.db.DatabaseHelper;

public class DBStrangerSignProvider {
	public DBStrangerSignProvider(Context _context) {
		context = _context;
	}

	private Context context = null;

	/**
	 * In this class, only the last segment of CONTENT_URI ("stranger_sign") is read, and it serves
	 * as the SQL table name.
	 */
	public static final class StrangerSign implements BaseColumns {
		public static final String _ID = "_id";
		public static final String NUMBER = "number";
		public static final String SIGNCONTENT = "sign";
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				Uri.parse("content://StrangerSign"), "stranger_sign");
	}

	/**
	 * 添加签名号码
	 * 
	 * @param ssbean
	 */
	public void AddSign(StrangerSignBean ssbean) {
		DatabaseHelper data = new DatabaseHelper(context);
		SQLiteDatabase db = data.getWritableDatabase();
		String sql = String.format("insert into %s(%s,%s) values(?,?)",
				StrangerSign.CONTENT_URI.getLastPathSegment(),
				StrangerSign.NUMBER, StrangerSign.SIGNCONTENT);
		try {
			Object[] bindArgs = { ssbean.getNumber(), ssbean.getSigncontent() };
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
	}

	/**
	 * 判断是否有签名内容
	 * 
	 * @return
	 */
	public boolean isSingBean(String number) {
		DatabaseHelper data = new DatabaseHelper(context);
		SQLiteDatabase db = data.getReadableDatabase();
		try {
			String sql = String.format("select %s,%s from  %s where %s=?",
					StrangerSign.NUMBER, StrangerSign.SIGNCONTENT,
					StrangerSign.CONTENT_URI.getLastPathSegment(),
					StrangerSign.NUMBER);
			// The cursor is left open; only the helper is closed in finally.
			Cursor mcursor = db.rawQuery(sql, new String[] { number });
			// True when at least one row matches. A null cursor or an exception gives false.
			if (mcursor == null)
				return false;
			if (mcursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return false;
	}

	/**
	 * 得到签名内容
	 * 
	 * @param number
	 * @return
	 */
	public StrangerSignBean getSingBean(String number) {
		DatabaseHelper data = new DatabaseHelper(context);
		SQLiteDatabase db = data.getReadableDatabase();
		StrangerSignBean ssbean = null;
		try {
			String sql = String.format("select %s,%s from  %s where %s=?",
					StrangerSign.NUMBER, StrangerSign.SIGNCONTENT,
					StrangerSign.CONTENT_URI.getLastPathSegment(),
					StrangerSign.NUMBER);
			Cursor mcursor = db.rawQuery(sql, new String[] { number });
			if (mcursor == null)
				return ssbean;
			// When several rows match, each overwrites ssbean, so the last row read is returned.
			// The result is null when no row matches.
			while (mcursor.moveToNext()) {
				int i = 0;
				ssbean = new StrangerSignBean();
				ssbean.setNumber(mcursor.getString(i++));
				ssbean.setSigncontent(mcursor.getString(i++));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
		return ssbean;
	}

	/**
	 * 删除签名
	 * 
	 * @param number
	 */
	public void deleteSignBean(String number) {
		DatabaseHelper data = new DatabaseHelper(context);
		SQLiteDatabase db = data.getWritableDatabase();
		String sql = String.format("delete from %s where %s=?",
				StrangerSign.CONTENT_URI.getLastPathSegment(),
				StrangerSign.NUMBER);
		try {
			// Removes every row with this number, including duplicates left by AddSign.
			Object[] bindArgs = { number };
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (data != null) {
				data.close();
			}
		}
	}
}
