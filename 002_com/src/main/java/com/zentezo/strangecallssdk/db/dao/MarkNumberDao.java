/*
 * Stores user-made marks for phone numbers in the "markNumber" table, one record per number with a
 * tag, a mark time, a status and a delete_status flag. saveData writes 0 into that flag and
 * updateData writes "0". changeDeleteData changes the flag and leaves the row in place, while
 * deleteData removes the rows outright. Every method holds DBOpenHelper.sObj for its whole body,
 * takes the writable handle from getDb, and closes it before returning. The query methods return
 * null or a list, never an exception.
 */
package com.zentezo.strangecallssdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.strangecallssdk.bean.MarkNumber;
import com.zentezo.strangecallssdk.db.DBOpenHelper;
import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 该类用于作用于markNumber表上增删改查的操作
 *
 */
public class MarkNumberDao {
    private DBOpenHelper dbOpenHelper;

    public MarkNumberDao(Context context) {

        dbOpenHelper = new DBOpenHelper(context);
    }

    // 参数被忽略，总是返回可写数据库
    public SQLiteDatabase getDb(boolean readWrite) {
        synchronized (DBOpenHelper.sObj) {
            // Because the handle is always writable, read-only callers here also get a handle that
            // they must close themselves.
            return dbOpenHelper.getWritableDatabase();
        }
    }

    /**
     * Insert never changes a row that already exists for the number; updateData and
     * updateStatusData do that.
     */
    public boolean saveData(MarkNumber markNumber) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            // beginTransaction runs outside the try block, so an exception from it escapes to the
            // caller and does not produce a false result.
            db.beginTransaction();
            try {
                ContentValues cv = markNumberToContentValues(markNumber);
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert("markNumber", null, cv);
                } else {
                    SQLiteInstrumentation.insert(db, "markNumber", null, cv);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block ends the transaction without marking it successful, so the
                // insert is rolled back before the handle is closed.
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
    }

    private ContentValues markNumberToContentValues(MarkNumber markNumber) {
        ContentValues values = new ContentValues();
        values.put("number", markNumber.number);
        values.put("tag", markNumber.markContent);
        values.put("mark_time", markNumber.mark_time);
        values.put("status", markNumber.markStatus);
        // A new mark starts with delete_status 0, which queryUnMark requires and changeDeleteData
        // can later change.
        values.put("delete_status", Integer.valueOf(0));
        return values;
    }

    /**
     * This runs a single statement with no explicit transaction. It removes every row for the
     * number, including rows whose delete_status marks them deleted. The handle is closed on both
     * the success path and the failure path.
     */
    public boolean deleteData(String number) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                String[] args = {number};
                String sql = "delete from markNumber where number=?";
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql, args);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql, args);
                }
                db.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                db.close();
                return false;
            }
        }

    }

    /**
     * 该方法修改delete_status字段
     *
     * @param number 号码
     * @param deleteStatus delete_status 字段的新值
     */
    public boolean changeDeleteData(String number, String deleteStatus) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("delete_status", deleteStatus);
                String[] args = {number};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("markNumber", values, "number = ?",
                            args);
                } else {
                    SQLiteInstrumentation.update(db, "markNumber", values, "number = ?",
                            args);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
    }

    /**
     * 该方法用于通过电话号码查询信息
     *
     * @param args 号码
     * @param deleteStatus delete_status 字段值
     * @return 查到的标记，没有或出错时为 null
     */
    public MarkNumber queryData(String args, String deleteStatus) {
        synchronized (DBOpenHelper.sObj) {
            Cursor cursor = null;
            MarkNumber markNumber = new MarkNumber();
            SQLiteDatabase db = null;
            try {
                db = getDb(false);
                // rawQuery binds both arguments as strings, so deleteStatus is compared as text,
                // for example "0".
                String sql2 = "select tag,mark_time from markNumber where number = ? and delete_status = ?";
                String[] args2 = {args, deleteStatus};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql2, args2);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, sql2, args2);
                }
                // Only the first matching row is read. Any later rows for the same number are
                // ignored.
                if (cursor.moveToNext()) {
                    markNumber.markContent = cursor.getString(0);
                    markNumber.mark_time = cursor.getString(1);
                    markNumber.type = MarkNumber.USER_MARK;
                } else {
                    return null;
                }


            } catch (Exception e) {
                e.printStackTrace();
                // A failed query gives the same null as a number with no match, so callers cannot
                // tell the two cases apart.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return markNumber;
        }
    }

    /**
     * This works the same as queryData but puts no condition on delete_status, so it also returns
     * marks that changeDeleteData has flagged.
     */
    public MarkNumber queryData2(String args) {
        synchronized (DBOpenHelper.sObj) {
            Cursor cursor = null;
            MarkNumber markNumber = new MarkNumber();
            SQLiteDatabase db = null;
            try {
                db = getDb(false);
                String sql2 = "select tag,mark_time from markNumber where number = ?";
                String[] args2 = {args};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql2, args2);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, sql2, args2);
                }
                if (cursor.moveToNext()) {
                    markNumber.markContent = cursor.getString(0);
                    markNumber.mark_time = cursor.getString(1);
                    markNumber.type = MarkNumber.USER_MARK;
                } else {
                    return null;
                }


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return markNumber;
        }
    }

    /**
     * 按标记状态查询未删除的号码和标签
     *
     * @param status 标记状态
     * @return 查到的号码列表，出错时为已读出的部分
     */
    public List<MarkNumber> queryUnMark(String status) {
        synchronized (DBOpenHelper.sObj) {
            Cursor cursor = null;
            List<MarkNumber> list = new ArrayList<>();
            SQLiteDatabase db = null;
            try {
                db = getDb(false);
                String sql2 = "select tag,number from markNumber where status = ? and delete_status = ?";
                String[] args2 = {status, "0"};
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql2, args2);
                } else {
                    cursor = SQLiteInstrumentation.rawQuery(db, sql2, args2);
                }
                // An empty result gives an empty list, never null.
                while (cursor.moveToNext()) {
                    MarkNumber markNumber = new MarkNumber();
                    markNumber.markContent = cursor.getString(0);
                    markNumber.number = cursor.getString(1);
                    list.add(markNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
            return list;

        }
    }

    /**
     * 该方法用来修改标签数据
     *
     * @param number 号码
     * @param tag 标签
     * @param status 标记状态
     */
    public boolean updateData(String number, String tag, String status) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("tag", tag);
                values.put("status", status);
                values.put("delete_status", "0");
                String[] args = {number};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("markNumber", values, "number = ?",
                            args);
                } else {
                    SQLiteInstrumentation.update(db, "markNumber", values, "number = ?",
                            args);
                }
                // The update becomes permanent only after this call. On an exception the finally
                // block ends the transaction without it, so the update is rolled back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }

    }

    /**
     * 该方法用来更新标记状态
     *
     * @param number 号码
     * @param status 标记状态
     */
    public void updateStatusData(String number, String status) {
        synchronized (DBOpenHelper.sObj) {
            SQLiteDatabase db = getDb(true);
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("status", status);
                String[] args = {number};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("markNumber", values, "number = ?",
                            args);
                } else {
                    SQLiteInstrumentation.update(db, "markNumber", values, "number = ?",
                            args);
                }
                // If this line is skipped because of an exception, endTransaction in the finally
                // block rolls the status change back before the handle is closed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
        }

    }
}
