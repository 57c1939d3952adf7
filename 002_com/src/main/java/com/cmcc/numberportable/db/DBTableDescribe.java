/*
 * Names the content authority, the haoxie table and its columns, and builds that table's content
 * URI.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBTableDescribe {
	public static final String AUTHORITY = "YKDHDBContentProvider";
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final String FU_HAO_TABLE = "haoxie";

	protected interface FuHaoColumns {
		public static final String FU_HAO_NAME = "fu_hao_name";
		public static final String FU_HAO_NUMBER = "fu_hao_number";
		public static final String CONTACT_NAME = "contact_name";
		public static final String CONTACT_NUMBER = "contact_number";
		public static final String PHOTO_ID = "photo_id";
		public static final String CALLING_ID = "calling_id";
		public static final String CONTACT_ID = "contact_id";
	}

	public static final class FuHaoTable implements BaseColumns, FuHaoColumns {
		public static final Uri CONTENT_URI = Uri.withAppendedPath(
				AUTHORITY_URI, FU_HAO_TABLE);
	}
}
