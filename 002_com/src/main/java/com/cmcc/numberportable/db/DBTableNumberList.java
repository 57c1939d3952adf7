/*
 * Declares the number_list content URI and its column names under the shared provider authority.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBTableNumberList {
	public static final String AUTHORITY = "YKDHDBContentProvider";

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

	public static final class NumberListColums implements BaseColumns {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, "number_list");
		public static final String ID = "_id";
		public static final String NUMBER = "number";
		public static final String TYPE = "type";
	}
}
