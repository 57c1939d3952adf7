/*
 * Reads and writes the stranger_sign table, which pairs a phone number with a sign text. Each
 * public method opens its own DatabaseHelper, runs one statement with the number as a bound
 * argument, and closes the helper in finally, so no connection outlives a call. Errors are printed
 * and swallowed: writes fail silently, the existence check returns false and the lookup returns
 * whatever it had built so far. StrangerSign supplies the column names used in every statement.
 */
package com.cmcc.numberportable.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import com.cmcc.numberportable.bean.StrangerSignBean;

/****
 * 
 * @name DBStrangerSignProvider stranger_sign表数据库操作
 */
public class DBStrangerSignProvider {
	private Context context;

	public DBStrangerSignProvider(Context mcontext) {

		this.context = mcontext;
	}

	/*********
	 * 添加一条数据
	 * 
	 * @param mbean
	 */
	public void AddSign(StrangerSignBean mbean) {
		DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		try {
			// Expands to insert into stranger_sign(number,sign) values(?,?); nothing checks for an
			// existing row with the same number first.
			String sql = String.format(
					"insert into %s(%s,%s) values(?,?)",
					DatabaseHelper.TABLE_STRANGER_SIGN, StrangerSign.NUMBER,
					StrangerSign.SIGNCONTENT);

			Object bindArgs[] = new Object[] { mbean.getNumber(),
					mbean.getSigncontent() };
			db.execSQL(sql, bindArgs);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the helper also closes the database it opened above.
			if (mDatabaseHelper != null)
				mDatabaseHelper.close();
		}

	}

	/***********
	 * 
	 * @name isSingBean 根据来电号码查询该号码是否在签名库中，是调return true 否return false
	 * @param comingnumber
	 *            来电号码
	 */
	public boolean isSingBean(String comingnumber) {

		DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		try {
			String sql = String.format(
					"select %s,%s from  %s where %s=?", StrangerSign.NUMBER,
					StrangerSign.SIGNCONTENT, DatabaseHelper.TABLE_STRANGER_SIGN, StrangerSign.NUMBER);
			// Expands to select number,sign from stranger_sign where number=?; the number is bound
			// as an argument, not concatenated into the SQL.
			Cursor cursor = db.rawQuery(sql,
					new String[] { comingnumber });
			
			
			if (cursor == null)
				return false;
			// Any matching row counts; the finally block closes the helper after this return value
			// has been computed.
			if (cursor.getCount() > 0) {

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		} finally {

			if (mDatabaseHelper != null) {

				mDatabaseHelper.close();

			}

		}

	}

	/*************
	 * 
	 * @name getSingBean
	 *             根据来电查询表中该来电是否有签名，有则返回一个StrangerSignBean数据 无则返回null
	 * @param comingnumber
	 *            来电号码
	 * @return StrangerSignBean
	 */

	public StrangerSignBean getSingBean(String comingnumber) {

		DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		// Declared outside try so the catch block can return whatever was built before the
		// failure.
		StrangerSignBean mStrangerSignBean = null;
		try {

			String sql = String.format(
					"select %s,%s from  %s where %s=?", StrangerSign.NUMBER,
					StrangerSign.SIGNCONTENT, DatabaseHelper.TABLE_STRANGER_SIGN, StrangerSign.NUMBER);
			Cursor cursor = db.rawQuery(sql,
					new String[] { comingnumber });
		
			
			if (cursor == null)
				return null;
			
			// If several rows share the number, each pass replaces the bean, so the last row read
			// is returned; with no rows it stays null.
			while (cursor.moveToNext()) {

				mStrangerSignBean = new StrangerSignBean();
				mStrangerSignBean.setNumber(cursor.getString(0));
				mStrangerSignBean.setSigncontent(cursor.getString(1));
				
			}
			return mStrangerSignBean;
		} catch (Exception e) {
			e.printStackTrace();
			return mStrangerSignBean;

		} finally {

		if (mDatabaseHelper != null) {

				mDatabaseHelper.close();

			}

		}
	}

	/******
	 * 
	 * @name deleteSignBean 根据电话号码删除一条签名
	 * @param comingnumber
	 *            来电号码
	 */

	public void deleteSignBean(String comingnumber) {

		DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		try {
			// Removes every row with this number, not just one.
			String sql = String.format("delete from %s where %s=?",
					DatabaseHelper.TABLE_STRANGER_SIGN, StrangerSign.NUMBER);

			Object bindArgs[] = new Object[] { comingnumber };
			db.execSQL(sql, bindArgs);

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (mDatabaseHelper != null) {

				mDatabaseHelper.close();

			}
		}
	}

	/*******
	 * 
	 * stranger_sign表 数据类
	 */
	public static final class StrangerSign implements BaseColumns {

		// URI

		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				Uri.parse("content://StrangerSign"), "stranger_sign");

		/*************
		 * ID
		 **/
		public static final String _ID = "_id";

		/**
		 * 电话号码
		 */
		public static final String NUMBER = "number";

		/**
		 * 签名内容
		 */
		public static final String SIGNCONTENT = "sign";

	}

}
