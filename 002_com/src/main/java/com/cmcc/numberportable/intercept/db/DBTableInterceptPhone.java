/*
 * Defines the content URI and column names for the table of intercepted calls, which is reached
 * through the provider under the YKDHDBContentProvider authority.
 */
package com.cmcc.numberportable.intercept.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 骚扰电话数据库列表-新版
 * 
 */

public class DBTableInterceptPhone {

	public static final String AUTHORITY = "YKDHDBContentProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://"
			+ AUTHORITY);

	public static final class InterceptPhoneColums implements BaseColumns {
		/** 拦截骚扰电话内容提供者uri地址 **/
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, "intercept_phone");

		/** 主键ID列 **/
		public static final String ID = "_id";

		/** 骚扰电话号码列 **/
		public static final String NUMBER = "p_number";

		/** 骚扰电话类型列 **/
		public static final String TYPE = "p_type";

		/** 拦截次数列 **/
		public static final String INTERCEPT_COUNT = "p_count";

		/** 拦截时间列 **/
		public static final String INTERCEPT_TIME = "p_time";

		/** 来电ID列 **/
		public static final String CALL_ID = "p_call_id";
	}

}
