package com.cmcc.numberportable.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库表详情接口
 */

public final class DBTableDescribe {

    public static final String FU_HAO_TABLE = "haoxie";

    public static final String AUTHORITY = "YKDHDBContentProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * 耗蓄表字段
     */
    protected interface FuHaoColumns {
        public static final String FU_HAO_NAME = "fu_hao_name";
        public static final String FU_HAO_NUMBER = "fu_hao_number";
        public static final String CONTACT_ID = "contact_id";
        public static final String PHOTO_ID = "photo_id";
        public static final String CONTACT_NAME = "contact_name";
        public static final String CONTACT_NUMBER = "contact_number";
        public static final String CALLING_ID = "calling_id";
    }

    /**
     * FuHaoColumns is protected, but this public class implements it, so outside code reaches the
     * column constants as FuHaoTable members.
     */
    public static final class FuHaoTable implements BaseColumns, FuHaoColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "haoxie");
    }


}
