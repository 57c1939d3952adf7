/*
 * Caches mark data fetched for phone numbers in the local "cacheMarkNumber" table and reads it
 * back by number. Each public method holds the shared DBOpenHelper.sObj lock for its whole body,
 * gets a handle through getDb, and closes that handle before returning, so no handle is kept
 * between calls. saveData maps a MarkNumber to column values and writes them with replace inside a
 * transaction. queryNumber rebuilds a MarkNumber from a stored row and picks its type from the
 * stored source.
 */
package com.zentezo.strangecallssdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.DBOpenHelper;
import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * 根据云端获取号码数据缓存到本地表
 */
public class CacheMarkNumberDao {
    private DBOpenHelper dbOpenHelper;

    public CacheMarkNumberDao(Context context) {

        dbOpenHelper = new DBOpenHelper(context);
    }

    public SQLiteDatabase getDb(boolean readWrite) {
        // Java monitors are reentrant, so saveData and queryNumber can call this while they
        // already hold the same lock.
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db;
            if (readWrite) {
                db = dbOpenHelper.getWritableDatabase();
            } else {
                db = dbOpenHelper.getReadableDatabase();
            }
            return db;
        }
    }

    /**
     * Replace deletes any row that conflicts on a unique constraint and then inserts the new one,
     * so saving a number again does not fail on such a conflict. The method returns false only
     * when an exception is thrown.
     */
    public boolean saveData(MarkNumber markNumber) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            if (db == null) {
                return false;
            }

            try {
                db.beginTransaction();
                ContentValues cv = markNumberToContentValues(markNumber);
                if (!(db instanceof SQLiteDatabase)) {
                    db.replace("cacheMarkNumber", null, cv);
                } else {
                    SQLiteInstrumentation.replace(db, "cacheMarkNumber", null, cv);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block runs before this return. It ends the transaction without
                // marking it successful, so the write is rolled back, and then it closes the
                // handle.
                return false;
            } finally {
                db.endTransaction();
                if (db != null) {
                    db.close();
                }
            }

            return true;
        }
    }

    private ContentValues markNumberToContentValues(MarkNumber markNumber) {
        ContentValues values = new ContentValues();
        values.put("number", markNumber.number);
        values.put("tag", markNumber.markContent);
        // markTotal is stored in the "count" column, and queryNumber reads it back with getInt.
        values.put("count", Integer.valueOf(markNumber.markTotal));
        values.put("source", markNumber.markSource);
        values.put("logo", markNumber.logo);
        return values;
    }

    /**
     * 查询本地缓存号码表
     *
     * @param number 要查询的号码
     * @return 最后一条匹配记录，没有则为 null
     */
    public MarkNumber queryNumber(String number) {
        synchronized (DBOpenHelper.sObj) {
            MarkNumber mN = null;
            Cursor cursor = null;
            String[] args = {number};
            SQLiteDatabase db = getDb(false);
            if (db == null) {
                return null;
            }
            try {
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.query("cacheMarkNumber", null, "number= ?", args, null, null, null);
                } else {
                    cursor = SQLiteInstrumentation.query(db, "cacheMarkNumber", null, "number= ?", args, null, null, null);
                }
                if (cursor != null) {
                    // Each matching row overwrites mN, so the last row wins. If no row matches, mN
                    // stays null.
                    while (cursor.moveToNext()) {
                        mN = new MarkNumber();
                        mN.number = cursor.getString(cursor.getColumnIndex("number"));
                        mN.markContent = cursor.getString(cursor.getColumnIndex("tag"));
                        mN.markTotal = cursor.getInt(cursor.getColumnIndex("count"));
                        mN.logo = cursor.getString(cursor.getColumnIndex("logo"));
                        String source = cursor.getString(cursor.getColumnIndex("source"));
                        mN.markSource = source;
                        // Only a source equal to SOURCE_CLIENT gives USER_MARK. A null source, an
                        // empty one such as "", or any other value gives LOCAL_MARK.
                        if (!TextUtils.isEmpty(source) && source.equals(MarkNumber.SOURCE_CLIENT)) {
                            mN.type = MarkNumber.USER_MARK;
                        } else {
                            mN.type = MarkNumber.LOCAL_MARK;
                        }
                    }
                }
            } catch (Exception e) {
                // The MarkNumber built so far is still returned. If the failure happens partway
                // through a row, some of its fields may be unset.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return mN;
        }
    }

}
