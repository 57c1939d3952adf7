package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 我被骚扰的短信数据表
 */

public class DBTableInterceptSms {

    public static final String AUTHORITY = "YKDHDBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final class InterceptSmsColums implements BaseColumns {
        /**
         * Same value as the inherited BaseColumns._ID.
         */
        public static final String ID = "_id";
        public static final String NUMBER = "number";
        public static final String BODY = "body";
        public static final String DATE = "date";
        public static final String TYPE = "type";//短信类型
        public static final String TEMP_ID = "tempid";//模板类型 
        public static final String THREAD_ID = "thread_id";

        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "intercept_sms");

    }
}
