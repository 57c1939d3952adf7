/*
 * Declares the sms_thread content URI and its column names under the same provider authority.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;

import com.cmcc.numberportable.bean.BaseColumns;

public class DBTableSmsThread {
	public static final String AUTHORITY = "YKDHDBContentProvider";

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final class DBTableSmsThreadColums implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, "sms_thread");
		public static final String ID = "_id";
		public static final String THREAD_NUMBER = "thread_number";
	}
}
