/*
 * Serves both as a Serializable holder for one message and as the column and URI definition of its
 * table. Unlike the other table classes, it uses its own authority, com.cmcc.YKDHDBUmeng, with the
 * table segment "umeng_msg1".
 */
package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

public class DBTableUmengMsg implements Serializable {
    public static final String AUTHORITY = "com.cmcc.YKDHDBUmeng";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * The fields are public strings with no accessors. isread is kept as a String too.
     */
    public String id;

    public String msg_id;

    public String title;

    public String content;

    public String msgurl;

    public String isread;

    public static final class MessageColums implements BaseColumns {
        public static final String _ID = "_id";

        /**
         * The column is named "msguu", unlike the msg_id field it pairs with.
         */
        public static final String MSGID = "msguu";

        public static final String TITLE = "title";

        public static final String CONTENT = "content";

        public static final String MSGURL = "msgurl";

        public static final String ISREAD = "isread";

        public static final Uri UMENG_MSG_URI = Uri
                .withAppendedPath(AUTHORITY_URI, "umeng_msg1");
    }

}
