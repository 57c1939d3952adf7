package com.cmcc.numberportable;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * 短信库的批量更新与删除：条件由调用方拼好（如 "THREAD_ID in ('5','9')"）。
 */
public class MessageUtil {

	private static final Uri SMS_URI = Uri.parse("content://sms/");

	public static int updateMessage(ContentResolver resolver, ContentValues values, String where) {
		// No selection arguments are passed, so where must already carry its quoted values.
		// Returns the number of rows changed.
		return resolver.update(SMS_URI, values, where, null);
	}

	public static int deleteMessage(ContentResolver resolver, String where) {
		// Returns the number of rows deleted; a null where matches every message.
		return resolver.delete(SMS_URI, where, null);
	}
}
