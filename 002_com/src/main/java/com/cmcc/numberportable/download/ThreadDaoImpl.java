/*
 * Stores ThreadInfo rows in the thread_info table through the shared DbHelper. Every method opens
 * the database, runs one statement and closes it. All methods are synchronized, so calls on one
 * instance run one at a time. Reads, updates and deletes match rows by url, or by url and
 * thread_id.
 */
package com.cmcc.numberportable.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ThreadDaoImpl implements ThreadDao {
	private DbHelper dbHelper = null;

	public ThreadDaoImpl(Context context) {
		dbHelper = DbHelper.getInstance(context);
	}

	@Override
	public synchronized void saveThread(ThreadInfo thread) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("thread_id", thread.getId());
		values.put("url", thread.getUrl());
		values.put("start", thread.getStart());
		values.put("end", thread.getEnd());
		values.put("finished", thread.getFinished());

		if (!(db instanceof SQLiteDatabase)) {
			db.insert("thread_info", null, values);
		} else {
			NBSSQLiteInstrumentation.insert(db, "thread_info", null, values);
		}
		db.close();
	}

	@Override
	public synchronized void deleteThreads(String url) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.delete("thread_info", "url = ?",
					new String[]{url});
		} else {
			NBSSQLiteInstrumentation.delete(db, "thread_info", "url = ?",
					new String[]{url});
		}
		db.close();
	}

	@Override
	public synchronized void updateFinished(String url, int threadId, int finished) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("update thread_info set finished = ? where url = ? and thread_id = ?",
					new Object[]{finished, url, threadId});
		} else {
			NBSSQLiteInstrumentation.execSQL(db,
					"update thread_info set finished = ? where url = ? and thread_id = ?",
					new Object[]{finished, url, threadId});
		}
		db.close();
	}

	@Override
	public synchronized List<ThreadInfo> getThreads(String url) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ThreadInfo> list = new ArrayList<ThreadInfo>();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query("thread_info", null, "url = ?", new String[]{url}, null, null, null
			);
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, "thread_info", null, "url = ?", new String[]{url}, null, null, null
			);
		}

		ThreadInfo thread = null;
		while (cursor.moveToNext()) {
			thread = new ThreadInfo();
			// Columns are looked up by name, so the column order in the table does not matter.
			thread.setId(cursor.getInt(cursor.getColumnIndex("thread_id")));
			thread.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			thread.setStart(cursor.getInt(cursor.getColumnIndex("start")));
			thread.setEnd(cursor.getInt(cursor.getColumnIndex("end")));
			thread.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
			list.add(thread);
		}

		cursor.close();
		db.close();

		return list;
	}

	@Override
	public synchronized boolean exists(String url, int threadId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query("thread_info", null, "url = ? and thread_id = ?", new String[]{url, threadId + ""}, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(db, "thread_info", null, "url = ? and thread_id = ?", new String[]{url, threadId + ""}, null, null, null);
		}
		boolean flag = cursor.moveToNext();
		db.close();
		cursor.close();
		return flag;
	}

}
