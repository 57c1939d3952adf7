/*
 * Reads every row of the FuKa info content provider table, sorted by subphone, into
 * DBTableFuKaInfo objects holding the subphone, call-forward and recording values.
 */
package com.cmcc.numberportable.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.cmcc.numberportable.db.DBTableFuKaInfo;

import java.util.ArrayList;
import java.util.List;

public class FuhaoInfoReader {
    public static final String TAG = FuhaoInfoReader.class.getSimpleName();
    private ContentResolver resolver;

    public FuhaoInfoReader(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * 查询数据库中的所有副号码信息
     *
     * @return 副号码信息列表
     */
    public List<DBTableFuKaInfo> queryFuhaoInfos() {
        List<DBTableFuKaInfo> dbInfoList = new ArrayList<DBTableFuKaInfo>();
        // No selection is given, so all rows come back. A null cursor gives an empty list, and
        // only these three columns are copied, so the object's other fields are left unset.
        Cursor c = resolver.query(DBTableFuKaInfo.FuKaInfoColumns.CONTENT_URI, null, null, null, "subphone");

        if (null != c) {
            while (c.moveToNext()) {
                DBTableFuKaInfo dbinfo = new DBTableFuKaInfo();
                dbinfo.subphone = c.getString(c.getColumnIndex("subphone"));
                dbinfo.callForward = c.getString(c.getColumnIndex("callforward"));
                dbinfo.recording = c.getString(c.getColumnIndex("recording"));
                dbInfoList.add(dbinfo);
            }
            c.close();
        }

        return dbInfoList;
    }
}
