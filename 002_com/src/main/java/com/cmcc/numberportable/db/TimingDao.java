/*
 * Persists on/off timing settings for numbers in DbHelper's timing table, one TimingBean per row.
 * A row is addressed by its fuhao value together with its onoff value: update, updateStatus,
 * delete, exists and queryTiming match on that pair, while updateOnOff and queryByFuhao match on
 * fuhao alone. Each call opens a fresh DbHelper, runs one statement or query and closes in
 * finally; exceptions are printed and not passed on, so callers see at most a default result.
 * insert does no duplicate check, and exists is the shown way to learn whether a pair is already
 * stored.
 */
package com.cmcc.numberportable.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.TimingBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * Rows are read back by these names, so they must match the table; getColumnIndex returns -1 for
 * any name missing from the fetched projection.
 */
@NBSInstrumented
public class TimingDao {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_FUHAO = "fuhao";
    public static final String COLUMN_ONTIME = "ontime";
    public static final String COLUMN_OFFTIME = "offtime";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ONOFF = "onoff";
    public static final String COLUMN_STATUS = "status";

    /**
     * Held only to construct a new DbHelper on each call.
     */
    private Context context;

    public TimingDao(Context context) {
        this.context = context;
    }

    /**
     * Adds a row from the bean's public fields without looking for an existing fuhao/onoff pair;
     * two inserts of the same pair leave two rows, which every pair-matched method then acts on
     * together.
     */
    public void insert(TimingBean bean) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PHONE, bean.mPhone);
            values.put(COLUMN_FUHAO, bean.mFuHao);
            values.put(COLUMN_ONTIME, bean.mOnTime);
            values.put(COLUMN_OFFTIME, bean.mOffTime);
            values.put(COLUMN_DATE, bean.mDates);
            values.put(COLUMN_STATUS, bean.mStatus);
            values.put(COLUMN_ONOFF, bean.mOnOff);

            NBSSQLiteInstrumentation.insert(db, DbHelper.TABLE_FUHAO_TIMING, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Overwrites all seven columns of the rows whose fuhao and onoff equal the bean's. Since those
     * two values are also the match key, a bean carrying a changed fuhao or onoff only reaches
     * rows that already hold the new values.
     */
    public void update(TimingBean bean) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PHONE, bean.mPhone);
            values.put(COLUMN_FUHAO, bean.mFuHao);
            values.put(COLUMN_ONTIME, bean.mOnTime);
            values.put(COLUMN_OFFTIME, bean.mOffTime);
            values.put(COLUMN_DATE, bean.mDates);
            values.put(COLUMN_STATUS, bean.mStatus);
            values.put(COLUMN_ONOFF, bean.mOnOff);
            String whereClause = COLUMN_FUHAO + " = ? and " + COLUMN_ONOFF + " = ?";
            String[] whereArgs = new String[]{bean.mFuHao, bean.mOnOff};
            NBSSQLiteInstrumentation.update(db, DbHelper.TABLE_FUHAO_TIMING, values, whereClause,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Sets onoff on every row of that fuhao at once, whatever each row's current onoff. If the
     * number has one row per onoff value, both end up equal afterwards and pair lookups can no
     * longer tell them apart.
     */
    public void updateOnOff(String fuhao, String onOff) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_ONOFF, onOff);
            String whereClause = COLUMN_FUHAO + " = ?";
            String[] whereArgs = new String[]{fuhao};
            NBSSQLiteInstrumentation.update(db, DbHelper.TABLE_FUHAO_TIMING, values, whereClause,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Touches only status, in the rows with that exact fuhao/onoff pair; with no such row nothing
     * changes and nothing is reported.
     */
    public void updateStatus(String status, String fuhao, String onoff) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status);
            String whereClause = COLUMN_FUHAO + " = ? and " + COLUMN_ONOFF + " = ?";
            String[] whereArgs = new String[]{fuhao, onoff};
            NBSSQLiteInstrumentation.update(db, DbHelper.TABLE_FUHAO_TIMING, values, whereClause,
                    whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Deletes by the bean's fuhao and onoff only; its other fields are ignored. Only the database
     * is closed here, as no DbHelper reference is held.
     */
    public void delete(TimingBean bean) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        try {
            String where = COLUMN_FUHAO + " = ? and " + COLUMN_ONOFF + " = ?";
            String[] args = {bean.mFuHao, bean.mOnOff};
            NBSSQLiteInstrumentation.delete(db, DbHelper.TABLE_FUHAO_TIMING, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * True when at least one row has this fuhao/onoff pair. A failing query leaves exist false, so
     * an error looks the same as an absent row.
     */
    public boolean exists(String number, String onoff) {
        boolean exist = false;
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        try {
            String where = COLUMN_FUHAO + " = ? and " + COLUMN_ONOFF + " = ?";
            String[] args = {number, onoff};
            // A null projection fetches all columns, though only whether a first row exists is
            // used.
            Cursor cur = NBSSQLiteInstrumentation.query(db, DbHelper.TABLE_FUHAO_TIMING, null, where, args,
                    null, null, null);
            // On a fresh cursor moveToNext moves to the first row, so it is true exactly when the
            // result is not empty.
            if (cur.moveToNext()) {
                exist = true;
            } else {
                exist = false;
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return exist;
    }

    /**
     * Returns every row of that number as a new bean each, in whatever order SQLite yields since
     * no ordering is given; an empty list when none match, never null. mPhone is not fetched, so
     * this method leaves it unset.
     */
    public ArrayList<TimingBean> queryByFuhao(String fuhao) {
        ArrayList<TimingBean> vicelist = new ArrayList<TimingBean>();
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] fields = {COLUMN_FUHAO, COLUMN_ONTIME, COLUMN_OFFTIME, COLUMN_DATE, COLUMN_ONOFF, COLUMN_STATUS};
            String whereClause = COLUMN_FUHAO + " = ? ";
            String[] whereArgs = new String[]{fuhao};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, DbHelper.TABLE_FUHAO_TIMING, fields, whereClause,
                    whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                TimingBean bean = new TimingBean();
                bean.mFuHao = cursor.getString(cursor.getColumnIndex(COLUMN_FUHAO));
                bean.mOnTime = cursor.getString(cursor.getColumnIndex(COLUMN_ONTIME));
                bean.mOffTime = cursor.getString(cursor.getColumnIndex(COLUMN_OFFTIME));
                bean.mDates = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
                bean.mOnOff = cursor.getString(cursor.getColumnIndex(COLUMN_ONOFF));
                bean.mStatus = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS));
                vicelist.add(bean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return vicelist;
    }

    /**
     * Returns a bean, never null: if no row matches, it is the plain new TimingBean with no field
     * read from the database.
     */
    public TimingBean queryTiming(String fuhao, String onoff) {
        TimingBean bean = new TimingBean();
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] fields = {COLUMN_FUHAO, COLUMN_ONTIME, COLUMN_OFFTIME, COLUMN_DATE, COLUMN_ONOFF, COLUMN_STATUS};
            String whereClause = COLUMN_FUHAO + " = ? and " + COLUMN_ONOFF + " = ?";
            String[] whereArgs = new String[]{fuhao, onoff};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, DbHelper.TABLE_FUHAO_TIMING, fields, whereClause,
                    whereArgs, null, null, null);
            // The same bean is refilled for each row, so with duplicate pairs the last row
            // returned wins. For example, two rows for one pair with statuses "0" then "1" give a
            // bean with status "1".
            while (cursor.moveToNext()) {
                bean.mFuHao = cursor.getString(cursor.getColumnIndex(COLUMN_FUHAO));
                bean.mOnTime = cursor.getString(cursor.getColumnIndex(COLUMN_ONTIME));
                bean.mOffTime = cursor.getString(cursor.getColumnIndex(COLUMN_OFFTIME));
                bean.mDates = cursor.getString(cursor.getColumnIndex(COLUMN_DATE));
                bean.mOnOff = cursor.getString(cursor.getColumnIndex(COLUMN_ONOFF));
                bean.mStatus = cursor.getString(cursor.getColumnIndex(COLUMN_STATUS));
            }
            // Closed here, before finally closes the helper and the database it opened.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return bean;
    }
}
