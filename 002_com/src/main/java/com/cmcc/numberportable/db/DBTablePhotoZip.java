/*
 * Declares the photo_zip table behind DBPhotoProvider: the authority, content URI and column names
 * in PhotoZipColumns. It also serves as a plain record of one row for splash-page and banner
 * images. Rows are told apart by the type column, whose values TYPE_BANNER and TYPE_START_PAGE
 * name. PhotoColums gives a second URI for the same table under a different authority.
 */
package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * 存放闪屏和广告页相关图片
 */
public class DBTablePhotoZip implements Serializable {

    /**
     * DBPhotoProvider registers its matcher with this authority, so any change here must be
     * mirrored there.
     */
    public static final String AUTHORITY = "com.cmcc.YKDHDBPhotoZip";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final class PhotoZipColumns implements BaseColumns {

        public static final String ID = BaseColumns._ID;

        public static final String IMP_ID = "impId";

        public static final String IMAGE_URL = "imageUrl";

        public static final String CLICK_URL = "clickUrl";

        public static final String TITLE = "title";

        public static final String CONTENT = "content";

        public static final String BUYER_ID = "buyerId";

        public static final String SHARE_TYPE = "shareType";

        public static final String ACTIVITY_ID = "activityId";

        /**
         * The column name is actionClick with a capital C, while the record field below is
         * actionclick.
         */
        public static final String ACTION_CLICK = "actionClick";

        public static final String MED_ID = "medId"; // 媒资ID

        public static final String TAG_ID = "tagId"; // 广告监测回调参数

        public static final String TYPE = "type"; // 数据类型：闪屏页 或 Banner

        public static final String SORT_ID = "sortId"; // 排序id

        public static final String SHOW_MONITOR_CONFIG = "showMonitorConfig"; // 曝光监测服务器配置

        public static final String CLICK_MONITOR_CONFIG = "clickMonitorConfig"; // 点击监测服务器配置

        public static final Uri CONTENT_URI = Uri.withAppendedPath(DBTablePhotoZip.AUTHORITY_URI, "photo_zip");

    }

    /**
     * V2 的图片资源记录（keypart、filename、filehref、actionclick、content、version）：同一张 photo_zip
     * 表，经由 YKDHDBContentProvider 读写。
     */
    public static final class PhotoColums {
        /**
         * This authority is YKDHDBContentProvider, not AUTHORITY, so DBPhotoProvider's matcher
         * does not accept it.
         */
        public static final Uri PHOTO_ZIP_URI = Uri.parse("content://YKDHDBContentProvider/photo_zip");
    }

    /**
     * Stored in the type column; a row with any other type value is neither a banner nor a splash
     * page.
     */
    public static final String TYPE_BANNER = "Banner";
    public static final String TYPE_START_PAGE = "闪屏页";

    public String id; // _id

    public String impId; // 广告的ID

    public String imageUrl; // 图片地址

    public String clickUrl; // 点击后进入的地址

    public String title; // 标题

    public String content; // 广告内容

    public String buyerId; // 商家ID

    public String shareType;

    public String activityId;

    /**
     * Holds the actionClick column; the lower-case name differs from the column constant.
     */
    public String actionclick;

    public String medId; // 媒资ID

    public String tagId; // 广告监测回调参数

    public String type; // 数据类型：闪屏页 或 Banner

    /**
     * Kept as a String, so sorting on it follows text order unless the column is declared numeric.
     */
    public String sortId; // 排序id
}
