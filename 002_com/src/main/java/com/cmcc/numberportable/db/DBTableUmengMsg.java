package com.cmcc.numberportable.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

/**
 * A push message and the contract of the umeng_msg1 table of DBUmengProvider.
 */
public class DBTableUmengMsg implements Serializable {
    public static final String AUTHORITY = "com.cmcc.YKDHDBUmeng";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    private static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, DbHelper.TABLE_UMENG_MSG);

    private String id;
    private String msgId;
    private String title;
    private String content;
    private String isRead;
    private String msgUrl;
    private String date;
    private String flag;

    /**
     * Table, UmengMsgColumns and MessageColums all expose the one umeng_msg1 address, so any of
     * them reaches the same rows.
     */
    public static final class Table {
        public static final Uri CONTENT_URI = DBTableUmengMsg.CONTENT_URI;
    }

    public static final class UmengMsgColumns implements BaseColumns {
        public static final Uri CONTENT_URI = DBTableUmengMsg.CONTENT_URI;
    }

    public static final class MessageColums implements BaseColumns {
        public static final Uri UMENG_MSG_URI = DBTableUmengMsg.CONTENT_URI;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    /** A message is stored unread as "NO". */
    public boolean isRead() {
        // Only the exact value "NO" counts as unread; null or any other value reads as read.
        return !"NO".equals(isRead);
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
