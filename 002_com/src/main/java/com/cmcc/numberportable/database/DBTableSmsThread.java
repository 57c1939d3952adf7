package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBTableSmsThread {

    /**
     * Shared authority with the other YKDHDBContentProvider table classes.
     */
    public static final String AUTHORITY = "YKDHDBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final class DBTableSmsThreadColums implements BaseColumns {
        public static final String ID = "_id";
        public static final String THREAD_NUMBER = "thread_number";

        /**
         * Path segment "sms_thread" selects this table.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "sms_thread");
    }
}
