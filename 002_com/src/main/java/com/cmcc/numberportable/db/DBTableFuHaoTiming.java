/*
 * Stores timing rows in the fuhao_timing table, each holding phone, fuhao, on and off times, date,
 * status and onoff values. Rows are found either by fuhao alone or by the fuhao and onoff pair,
 * and that pair is how update, delete, the containment check and the single-row lookup pick their
 * targets. Every method opens a fresh DatabaseHelper and closes it before returning; failures are
 * printed and swallowed, so callers see only empty or default results.
 */
package com.cmcc.numberportable.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.TimingBean;

import java.util.ArrayList;

public class DBTableFuHaoTiming {

	private Context mContext;
	public static final String _ID = "_id";
	public static final String PHONE = "phone";
	public static final String FUHAO = "fuhao";
	public static final String ONTIME = "ontime";
	public static final String OFFTIME = "offtime";
	public static final String DATE = "date";
	public static final String STATUS = "status";
	/**
	 * ONOFF together with FUHAO is the row key used by most update, delete and lookup methods
	 * below.
	 */
	public static final String ONOFF = "onoff";

	public DBTableFuHaoTiming(Context context) {
		mContext = context;
	}

	public void insertTimingData(TimingBean timingBean) {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(PHONE, timingBean.mPhone);
			values.put(FUHAO, timingBean.mFuHao);
			values.put(ONTIME, timingBean.mOnTime);
			values.put(OFFTIME, timingBean.mOffTime);
			values.put(DATE, timingBean.mDates);
			values.put(STATUS, timingBean.mStatus);
			values.put(ONOFF, timingBean.mOnOff);
			// Inserts without checking for an existing fuhao and onoff pair; isContains answers
			// that question beforehand if needed.
			db.insert(DatabaseHelper.TABLE_FUHAO_TIMING, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the helper first, then the database handle it returned.
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	public void updateTimingData(TimingBean timingBean) {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(PHONE, timingBean.mPhone);
			values.put(FUHAO, timingBean.mFuHao);
			values.put(ONTIME, timingBean.mOnTime);
			values.put(OFFTIME, timingBean.mOffTime);
			values.put(DATE, timingBean.mDates);
			values.put(STATUS, timingBean.mStatus);
			values.put(ONOFF, timingBean.mOnOff);
			// Rewrites all seven columns of every row whose fuhao and onoff match the bean's own
			// values, so this never changes a row's fuhao or onoff.
			db.update(DatabaseHelper.TABLE_FUHAO_TIMING, values, FUHAO
					+ " = ? and " + ONOFF + " = ?", new String[] {
					timingBean.mFuHao, timingBean.mOnOff });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void updateTimingDataByFuHao(String fuHao,String onOff) {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(ONOFF, onOff);
			// Matches on fuhao alone, so every row for that fuhao gets the new onoff value
			// whatever its current one.
			db.update(DatabaseHelper.TABLE_FUHAO_TIMING, values, FUHAO
					+ " = ?", new String[] {fuHao });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	public void updateTimingStatus(String status,String fuhao,String onoff){
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put(STATUS, status);
			// Only the status column changes; the rows are chosen by the fuhao and onoff pair.
			db.update(DatabaseHelper.TABLE_FUHAO_TIMING, values, FUHAO
					+ " = ? and " + ONOFF + " = ?", new String[] {fuhao, onoff});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}

	public void deleteTimingData(TimingBean timingBean) {
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// Deletes by the bean's fuhao and onoff only; its other fields are ignored.
			db.delete(DatabaseHelper.TABLE_FUHAO_TIMING, FUHAO + " = ? and "
					+ ONOFF + " = ?", new String[] { timingBean.mFuHao,
					timingBean.mOnOff });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	public boolean isContains(String fuHao, String onOff) {
		boolean isContains = false;
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = db.query(DatabaseHelper.TABLE_FUHAO_TIMING, null,
					FUHAO + " = ? and " + ONOFF + " = ?", new String[] {
							fuHao, onOff }, null, null, null);
			// True as soon as one matching row exists; an exception leaves the result false.
			if (cursor.moveToNext()) {
				isContains = true;
			} else {
				isContains = false;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return isContains;
	}

	/**
	 * 
	 * @Description:根据条件fhao查询数据
	 */
	public ArrayList<TimingBean> getTimingDatasByFuHao(String fuhao) {
		TimingBean timingBean;
		ArrayList<TimingBean> timingBeans = new ArrayList<TimingBean>();
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			// PHONE is not in the projection, so mPhone is never filled in by this method.
			Cursor cursor = db.query(DatabaseHelper.TABLE_FUHAO_TIMING,
					new String[] { FUHAO, ONTIME, OFFTIME, DATE, ONOFF, STATUS },
					FUHAO + " = ? ", new String[] { fuhao }, null, null, null);

			while (cursor.moveToNext()) {
				timingBean = new TimingBean();
				// Columns are looked up by name, so their order in the projection does not matter.
				timingBean.mFuHao = cursor.getString(cursor
						.getColumnIndex(FUHAO));
				timingBean.mOnTime = cursor.getString(cursor
						.getColumnIndex(ONTIME));
				timingBean.mOffTime = cursor.getString(cursor
						.getColumnIndex(OFFTIME));
				timingBean.mDates = cursor.getString(cursor
						.getColumnIndex(DATE));
				timingBean.mOnOff = cursor
						.getString(cursor.getColumnIndex(ONOFF));
				timingBean.mStatus = cursor.getString(cursor
						.getColumnIndex(STATUS));
				timingBeans.add(timingBean);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// Empty, never null, when nothing matches or the query throws.
		return timingBeans;
	}

	/**
	 * 
	 * @Description:根据条件fhao查询数据
	 */
	public TimingBean getTimingDBByFuHao(String fuhao, String onOff) {
		// Created before the query, so the result is never null; with no match its fields stay as
		// a new TimingBean leaves them.
		TimingBean timingBean = new TimingBean();
		DatabaseHelper dbHelper = new DatabaseHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			Cursor cursor = db.query(DatabaseHelper.TABLE_FUHAO_TIMING,
					new String[] { FUHAO, ONTIME, OFFTIME, DATE, ONOFF, STATUS },
					FUHAO + " = ? and " + ONOFF + " = ?", new String[] { fuhao,
							onOff }, null, null, null);

			// Each matching row overwrites the same bean, so the last row read wins.
			while (cursor.moveToNext()) {
				timingBean.mFuHao = cursor.getString(cursor
						.getColumnIndex(FUHAO));
				timingBean.mOnTime = cursor.getString(cursor
						.getColumnIndex(ONTIME));
				timingBean.mOffTime = cursor.getString(cursor
						.getColumnIndex(OFFTIME));
				timingBean.mDates = cursor.getString(cursor
						.getColumnIndex(DATE));
				timingBean.mOnOff = cursor
						.getString(cursor.getColumnIndex(ONOFF));
				timingBean.mStatus = cursor.getString(cursor
						.getColumnIndex(STATUS));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return timingBean;
	}
}
