package com.cmcc.numberportable.push;

import android.content.Context;
import android.database.Cursor;

import com.cmcc.numberportable.db.DBTableUmengMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地保存的推送消息（umeng_msg1 表）
 */
public class PushMessageStore {

    private final Context context;

    public PushMessageStore(Context context) {
        this.context = context;
    }

    /** 全部推送消息，新的在前 */
    public List<DBTableUmengMsg> queryAll() {
        List<DBTableUmengMsg> list = new ArrayList<DBTableUmengMsg>();
        Cursor cursor = context.getContentResolver().query(DBTableUmengMsg.Table.CONTENT_URI,
                new String[]{"_id", "msguu", "title", "content", "msgurl", "isread", "date"}, null, null, "date DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DBTableUmengMsg msg = new DBTableUmengMsg();
                msg.setId(cursor.getString(0));
                msg.setMsgId(cursor.getString(1));
                msg.setTitle(cursor.getString(2));
                msg.setContent(cursor.getString(3));
                msg.setMsgUrl(cursor.getString(4));
                msg.setIsRead(cursor.getString(5));
                msg.setDate(cursor.getString(6));
                list.add(msg);
            }
            cursor.close();
        }
        return list;
    }

    /** 最新的一条推送消息，没有时为 null */
    public DBTableUmengMsg queryLatest() {
        List<DBTableUmengMsg> all = queryAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /** 消息列表页用的全部推送消息，新的在前；查询失败时为 null */
    public ArrayList<com.cmcc.numberportable.database.DBTableUmengMsg> loadMessages() {
        Cursor cursor = context.getContentResolver().query(DBTableUmengMsg.Table.CONTENT_URI,
                new String[]{"_id", "msguu", "title", "content", "msgurl", "isread"}, null, null, "date DESC");
        if (cursor == null) {
            return null;
        }
        ArrayList<com.cmcc.numberportable.database.DBTableUmengMsg> list =
                new ArrayList<com.cmcc.numberportable.database.DBTableUmengMsg>();
        while (cursor.moveToNext()) {
            com.cmcc.numberportable.database.DBTableUmengMsg msg = new com.cmcc.numberportable.database.DBTableUmengMsg();
            msg.id = cursor.getString(0);
            msg.msg_id = cursor.getString(1);
            msg.title = cursor.getString(2);
            msg.content = cursor.getString(3);
            msg.msgurl = cursor.getString(4);
            msg.isread = cursor.getString(5);
            list.add(msg);
        }
        cursor.close();
        return list;
    }
}
