/*
 * Defines the content URI and column names for the table of intercepted text messages, served
 * under the same authority string as the intercepted-call table.
 */
package com.cmcc.numberportable.intercept.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 拦截拦截垃圾短信
 * 
 */

public class DBTableInterceptSms {

	public static final String AUTHORITY = "YKDHDBContentProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://"
			+ AUTHORITY);

	public static final class InterceptSmsColums implements BaseColumns {
		/** 拦截垃圾短信内容提供者uri地址 **/
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, "intercept_sms");

		/** 主键ID列 **/
		public static final String ID = "_id";

		/** 拦截短信内容列 **/
		public static final String BODY = "body";

		/** 拦截短信号码列 **/
		public static final String NUMBER = "number";

		/** 拦截短信类型列 **/
		public static final String TYPE = "type";

		/** 拦截短信会话ID列 **/
		public static final String THREAD_ID = "thread_id";

		/** 拦截短信时间列 **/
		public static final String DATE = "date";

		/** 短信的临时ID列 **/
		public static final String TEMP_ID = "tempid";
	}

}
