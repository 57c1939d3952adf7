package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 拦截电话（包括陌生来电与黑名单电话）数据库表接口
 */

public class DBTableInterceptPhone {

    public static final String AUTHORITY = "YKDHDBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);


    /**
     * 陌生电话表字段
     */
    public static final class InterceptPhoneColums implements BaseColumns {
        /**
         * Same value as the inherited BaseColumns._ID.
         */
        public static final String ID = "_id";
        public static final String NUMBER = "p_number";
        public static final String INTERCEPT_COUNT = "p_count";//拦截次数
        public static final String TYPE = "p_type";
        public static final String CALL_ID = "p_call_id";
        public static final String INTERCEPT_TIME = "p_time";
        
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "intercept_phone");

    }
}
