/*
 * Stores pushed messages in the SQLite aoi_msg table and reads them back by app id. A single
 * shared instance holds the DatabaseHelper. Every table operation locks DatabaseHelper.class, the
 * same lock AoeVersionDao uses, and closes its database when it finishes. insert first checks the
 * row count through isFull and count2; once the table holds MAX_RECORDS rows, it empties the table
 * before adding the new row. App ids are encoded through ValueCodec on write and on lookup, while
 * msgid and type are stored plain.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AoiDataMsgDao {

	private static AoiDataMsgDao instance;
	private DatabaseHelper dbHelper;
	/**
	 * Row-count threshold at which insert clears the table before inserting.
	 */
	private final int MAX_RECORDS = 3000;

	public static AoiDataMsgDao getInstance(Context context) {
		if (instance == null) {
			synchronized (AoiDataMsgDao.class) {
				if (instance == null) {
					instance = new AoiDataMsgDao(context);
				}
			}
		}
		return instance;
	}

	private AoiDataMsgDao(Context ctx) {
		Context context = ctx.getApplicationContext();
		dbHelper = DatabaseHelper.getInstance(context);
	}

	/**
	 * Returns the row id from the insert; 0 is returned if an exception occurs.
	 */
	synchronized public long insert(AoiDataMsg msg) {
		synchronized (DatabaseHelper.class) {
			long msgId = 0L;
			SQLiteDatabase db = null;
			try {
				// isFull and count2 take the same locks again; Java monitors are reentrant, so
				// this nesting does not deadlock. count2 closes the database before this method
				// reopens it.
				if (isFull() == true) {
					Log.showTestInfo("AoiDataMsgDao info-->", "Table AoiDataMsg has more " + MAX_RECORDS
							+ " records.");
					db = dbHelper.getWritableDatabase();
					// When full, every row is deleted and the new message inserted in one
					// transaction; for example, at 3000 rows the table ends with 1 row.
					db.beginTransaction();
					if (db instanceof SQLiteDatabase) {
						NBSSQLiteInstrumentation.delete(db, "aoi_msg",
								null, null);
					}else {
						db.delete("aoi_msg", null, null);
					}
					ContentValues values = toContentValues(msg);
					if (db instanceof SQLiteDatabase) {
						 msgId = NBSSQLiteInstrumentation.insert(db, "aoi_msg", null, values);
					}else {
						msgId = db.insert("aoi_msg", null, values);
					}
					db.setTransactionSuccessful();
					db.endTransaction();
				} else {
					db = dbHelper.getWritableDatabase();
					ContentValues values = toContentValues(msg);
					if (db instanceof SQLiteDatabase) {
						msgId = NBSSQLiteInstrumentation.insert(db, "aoi_msg", null, values);
					}else {
						msgId = db.insert("aoi_msg", null, values);
					}
				}
				return msgId;
			} catch (Exception e) {
				return msgId;
			}finally{
				closeDatabase(db);
			}
		}
	}

	synchronized public List<AoiDataMsg> queryByAppId(String appId) {
		synchronized (DatabaseHelper.class) {	
			SQLiteDatabase db = null;
			Cursor cursor=null;
			List<AoiDataMsg> datas = new ArrayList<AoiDataMsg>();
			String sql = "appid=?";
			String []columns = new String[]
					{ "_id", "appid", "type", "cont", "msgid", "taskid", "msg_seq", "push_type", "push_property"};
			// Encoded to match the form written by toContentValues.
			String[] selectionArgs = new String[] { ValueCodec.encodeValue(appId) };
			try {
				db = dbHelper.getReadableDatabase();
				if (db instanceof SQLiteDatabase) {
					cursor = NBSSQLiteInstrumentation.query(db, "aoi_msg", columns, sql, selectionArgs,
							null, null, null);
				}else {
					cursor = db.query("aoi_msg", columns, sql, selectionArgs,
							null, null, null);
				}
				// Any exception is swallowed, so the caller receives the messages read so far,
				// possibly none.
				while (cursor.moveToNext()) {
					AoiDataMsg msg = cursorToMsg(cursor);
					datas.add(msg);
				}
			} catch (Exception e) {

			}finally{
				closeResources(db,cursor);
			}
			return datas;
		}
	}

	/**
	 * msgid is stored plain, so it is matched without encoding; returns the number of rows
	 * deleted, or 0 on failure.
	 */
	synchronized public int deleteByMsgId(String msgid) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = null;
			String whereClause = "msgid=?";
			String[] whereArgs = new String[] { msgid };

			try {
				db = dbHelper.getWritableDatabase();
				int result = 0;
				if (db instanceof SQLiteDatabase) {
					result = NBSSQLiteInstrumentation.delete(db, "aoi_msg", whereClause,
							whereArgs);
				}else {
					result = db.delete("aoi_msg", whereClause, whereArgs);
				}
				return result;
			} catch (Exception e) {
				return 0;
			}finally{
				closeDatabase(db);
			}
		}
	}

	synchronized public int deleteByAppId(String appid) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = null;
			String whereClause = "appid=?";
			
			// Encoded to match the stored appid; returns the number of rows removed, or 0 on
			// failure.
			String []whereArgs=new String[]{ValueCodec.encodeValue(appid)};
			try {
				db = dbHelper.getWritableDatabase();
				int result = 0;
				if (db instanceof SQLiteDatabase) {
					result = NBSSQLiteInstrumentation.delete(db, "aoi_msg",
							whereClause, whereArgs);
				}else {
					result = db.delete("aoi_msg", whereClause, whereArgs);
				}
				return result;
			} catch (Exception e) {
				return 0;
			}finally{
				closeDatabase(db);
			}
		}
	}

	synchronized public int deleteByAppIdAndType(String appid, String type) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = null;
			String whereClause = "appid=? and type=?";
			// Only appid is encoded; type is stored and matched as plain text.
			String []whereArgs=new String[]{ValueCodec.encodeValue(appid),type};
			try {
				db = dbHelper.getWritableDatabase();
				int result = 0;
				if (db instanceof SQLiteDatabase) {
					result = NBSSQLiteInstrumentation.delete(db, "aoi_msg",
							whereClause, whereArgs);
				}else {
					result = db.delete("aoi_msg", whereClause, whereArgs);
				}
				return result;
			} catch (Exception e) {
				return 0;
			}finally{
				closeDatabase(db);
			}
		}
	}

	/**
	 * Failures are swallowed; the database is still closed in finally.
	 */
	synchronized public void deleteAll() {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = null;
			String whereClause = "";
			try {
				db = dbHelper.getWritableDatabase();
				if (db instanceof SQLiteDatabase) {
					NBSSQLiteInstrumentation.delete(db, "aoi_msg", whereClause,
							null);
				}else {
					db.delete("aoi_msg", whereClause, null);
				}
			} catch (Exception e) {
				return;
			}finally{
				closeDatabase(db);
			}
		}
	}

	synchronized public boolean isFull() {
		// count2 returns 0 on error, so a failed count reads as not full and insert takes the
		// plain insert path.
		long msgs = count2();
		if (msgs >= MAX_RECORDS) {
			return true;
		}
		return false;
	}

	synchronized public long count2() {
		synchronized (DatabaseHelper.class) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			String sql = null;
			try {
				db = dbHelper.getReadableDatabase();
				sql = "select count(*) from aoi_msg";
				long number = 0;
				if (db instanceof SQLiteDatabase) {
					cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
				}else {
					cursor = db.rawQuery(sql, null);
				}
				// count(*) always yields exactly one row, so moving to the first row and reading
				// column 0 gives the total.
				cursor.moveToFirst();
				number = cursor.getLong(0);
				return number;
			} catch (Exception e) {
				return 0;
			}finally{
				closeResources(db,cursor);
			}
		}
	}

	public ContentValues toContentValues(AoiDataMsg msg) {
		ContentValues values = new ContentValues();
		ValueCodec.putEncoded(values, "appid", msg.getAppid());
		values.put("type", msg.getType());
		values.put("cont", msg.getCont());
		values.put("msgid", msg.getMsgId());
		values.put("taskid", msg.getTaskId());
		values.put("msg_seq", msg.getMsgSeq());
		values.put("push_type", msg.getPushType());
		values.put("push_property", msg.getPushProperty());
		return values;
	}

	/**
	 * Columns are found by name, so the projection order in queryByAppId does not matter, but
	 * every name read here must be in that projection.
	 */
	public AoiDataMsg cursorToMsg(Cursor cursor) {
		AoiDataMsg msg = null;
		if (cursor == null) {
			return msg;
		}
		msg = new AoiDataMsg();
		msg.setAppid(ValueCodec.decodeValue(cursor.getString(cursor
				.getColumnIndex("appid"))));
		msg.setType(cursor.getString(cursor.getColumnIndex("type")));
		msg.setCont(cursor.getBlob(cursor.getColumnIndex("cont")));
		msg.setMsgId(cursor.getString(cursor.getColumnIndex("msgid")));
		msg.setTaskId(cursor.getString(cursor.getColumnIndex("taskid")));
		msg.setMsgSeq(cursor.getString(cursor.getColumnIndex("msg_seq")));
		msg.setPushType(cursor.getString(cursor.getColumnIndex("push_type")));
		msg.setPushProperty(cursor.getString(cursor.getColumnIndex("push_property")));
		return msg;
	}
	
	public void closeDatabase(SQLiteDatabase db){
		try{
			if(db != null){
				if(db.isOpen()){
					db.close();
				}
			}
		}catch(Exception e){
			return;
		}
	}
	
	/**
	 * The cursor is closed first; the database is closed in finally, so it is closed even if
	 * closing the cursor throws.
	 */
	public void closeResources(SQLiteDatabase db , Cursor cursor){
		try{
			if(cursor != null){
				if(!cursor.isClosed()){
					cursor.close();
				}
			}
		}catch(Exception e){
			return;
		}finally{
			closeDatabase(db);
		}
	}
}
