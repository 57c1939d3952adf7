package com.cmcc.numberportable.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.cmcc.numberportable.callback.TaskCallback;

/**
 * 后台查询收件箱里各会话的未读条数，游标的列依次为 _id、thread_id、未读数
 */
public class CursorLoadTask {

	private final TaskCallback callback;
	protected Context context;
	protected boolean xiaomiMode;

	public CursorLoadTask(TaskCallback callback) {
		this.callback = callback;
	}

	public void setup(Context context, boolean xiaomiMode) {
		this.context = context;
		this.xiaomiMode = xiaomiMode;
	}

	public void launch() {
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return load();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (callback != null) {
					callback.onTaskResult(new TaskResult(result));
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected Object load() {
		return queryUnreadCounts(context, xiaomiMode);
	}

	/** 各会话未读条数（小米机型的短信表带 deleted 列） */
	public static Cursor queryUnreadCounts(Context context, boolean xiaomiMode) {
		String where = (xiaomiMode ? "deleted = 0 and " : "") + "read = 0) group by (thread_id";
		return context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[]{"_id", "thread_id", "count(*)"}, where, null, null);
	}

	/** 会话 id -> 未读条数 */
	public static java.util.HashMap<String, Integer> queryUnreadCountMap(Context context, boolean xiaomiMode) {
		java.util.HashMap<String, Integer> counts = new java.util.HashMap<String, Integer>();
		Cursor cursor = queryUnreadCounts(context, xiaomiMode);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				counts.put(cursor.getInt(1) + "", cursor.getInt(2));
			}
			cursor.close();
		}
		return counts;
	}
}
