package com.cmcc.numberportable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * 会话列表的辅助：把一个会话的短信全部置为已读。
 */
public class AdapterMessageListUtil {

	/**
	 * Marks every message of the thread as read. From Android 4.4 on, only the default SMS app's
	 * writes take effect.
	 */
	public static void setReadThread(long threadId, ContentResolver resolver) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		resolver.update(Uri.parse("content://sms/"), values, "thread_id = ?",
				new String[] { String.valueOf(threadId) });
	}
}
