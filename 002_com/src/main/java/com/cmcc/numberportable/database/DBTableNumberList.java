package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 黑白灰名单数据库表接口
 */

public class DBTableNumberList {

    /**
     * Shared authority with the other YKDHDBContentProvider table classes.
     */
    public static final String AUTHORITY = "YKDHDBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);


    /**
     * 黑白灰名单表字段
     */
    public static final class NumberListColums implements BaseColumns {
        public static final String ID = "_id";
        public static final String NUMBER = "number";
        public static final String TYPE = "type";

        /**
         * Path segment "number_list"; TYPE separates black, white and grey entries.
         */
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "number_list");
    }
}
