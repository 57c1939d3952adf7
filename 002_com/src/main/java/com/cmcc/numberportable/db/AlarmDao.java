/*
 * Stores and reads alarm records (AlarmInfo) in DbHelper's alarm timing table, looked up by phone
 * number. Each method builds its own DbHelper from the held Context, opens the database, runs one
 * insert, update, delete or query, and closes again in finally, so no connection outlives a call.
 * No method throws: any exception is printed and dropped, so writes give no sign of failure and
 * queries return whatever was gathered before it. Opening goes through DbHelper's class-level
 * lock, so two threads never both create a new file.
 */
package com.cmcc.numberportable.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

/**
 * Reads look columns up by these names, so they must match the table's own column names;
 * getColumnIndex gives -1 for a name it cannot find.
 */
@NBSInstrumented
public class AlarmDao {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_ISCYCLE = "iscycle";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_ALARM_ID = "alarm_id";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_FILE_PATH = "file_path";

    /**
     * Used only to build a fresh DbHelper on each call; nothing else is kept between calls.
     */
    private Context context;

    public AlarmDao(Context context) {
        this.context = context;
    }

    /**
     * No check for an existing row with the same phone is made first; update and updateStatus
     * match on phone alone, so they reach every row that shares it.
     */
    public void insert(AlarmInfo info) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PHONE, info.getCalledNumber());
            values.put(COLUMN_ISCYCLE, info.getCycleIdentifier());
            values.put(COLUMN_TIME, info.getClockTime());
            values.put(COLUMN_CREATE_TIME, info.getCreateTime());
            values.put(COLUMN_TITLE, info.getClockTitle());
            values.put(COLUMN_DATE, info.getDateAlarm());
            // alarm_id and create_time are written only here; update leaves both untouched, and
            // delete needs alarm_id together with phone.
            values.put(COLUMN_ALARM_ID, info.getClockId());
            values.put(COLUMN_STATUS, info.getClockState());

            // nullColumnHack is null, which needs a non-empty ContentValues; all eight keys are
            // always put, even when a value is null.
            NBSSQLiteInstrumentation.insert(db, DbHelper.TABLE_ALARM_TIMING_INFO, null, values);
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
     * Rewrites cycle flag, time, title, date and status of every row whose phone equals info's
     * called number; create_time and alarm_id keep their stored values. Because phone is both set
     * and matched, this cannot move a row to another number.
     */
    public void update(AlarmInfo info) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PHONE, info.getCalledNumber());
            values.put(COLUMN_ISCYCLE, info.getCycleIdentifier());
            values.put(COLUMN_TIME, info.getClockTime());
            values.put(COLUMN_TITLE, info.getClockTitle());
            values.put(COLUMN_DATE, info.getDateAlarm());
            values.put(COLUMN_STATUS, info.getClockState());
            // A null called number gives a null bind argument, which Android's SQLite binding
            // rejects; the exception is then printed and no row changes.
            String whereClause = COLUMN_PHONE + " = ? ";
            String[] whereArgs = new String[]{info.getCalledNumber()};
            NBSSQLiteInstrumentation.update(db, DbHelper.TABLE_ALARM_TIMING_INFO, values, whereClause,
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
     * Changes only the status column, for every row with that phone; a phone with no rows changes
     * nothing and reports nothing.
     */
    public void updateStatus(String status, String phone) {
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status);
            String whereClause = COLUMN_PHONE + " = ? ";
            String[] whereArgs = new String[]{phone};
            NBSSQLiteInstrumentation.update(db, DbHelper.TABLE_ALARM_TIMING_INFO, values, whereClause,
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
     * Removes only rows matching both phone and alarm id, so the phone's other alarms stay. No
     * DbHelper reference is kept here; only the database is closed in finally.
     */
    public void delete(String phone, String alarmID) {
        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        try {
            String where = COLUMN_PHONE + " = ? and " + COLUMN_ALARM_ID + " = ?";
            // Concatenating with "" makes phone a String; a null phone becomes the text "null"
            // rather than a null bind argument.
            String[] args = {"" + phone, alarmID};
            NBSSQLiteInstrumentation.delete(db, DbHelper.TABLE_ALARM_TIMING_INFO, where, args);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Returns a list, never null: empty when no row matches, and partly filled if an exception
     * interrupts the loop. The phone column is not fetched, so this method does not set the called
     * number on the returned items.
     */
    public ArrayList<AlarmInfo> queryByPhone(String phone) {
        ArrayList<AlarmInfo> vicelist = new ArrayList<AlarmInfo>();
        DbHelper dbHelper = new DbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Only these seven columns are fetched; each getColumnIndex below must name one of
            // them or it yields -1.
            String[] fields = {COLUMN_ISCYCLE, COLUMN_TIME, COLUMN_CREATE_TIME, COLUMN_TITLE, COLUMN_DATE,
                    COLUMN_ALARM_ID, COLUMN_STATUS};
            String whereClause = COLUMN_PHONE + " = ? ";
            String[] whereArgs = new String[]{phone};
            Cursor cursor = NBSSQLiteInstrumentation.query(db, DbHelper.TABLE_ALARM_TIMING_INFO, fields, whereClause,
                    whereArgs, null, null, null);
            while (cursor.moveToNext()) {
                AlarmInfo info = new AlarmInfo();
                info.setCycleIdentifier(cursor.getString(cursor.getColumnIndex(COLUMN_ISCYCLE)));
                info.setClockTime(cursor.getString(cursor.getColumnIndex(COLUMN_TIME)));
                info.setCreateTime(cursor.getString(cursor.getColumnIndex(COLUMN_CREATE_TIME)));
                info.setClockTitle(cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)));
                info.setDateAlarm(cursor.getString(cursor.getColumnIndex(COLUMN_DATE)));
                info.setClockId(cursor.getString(cursor.getColumnIndex(COLUMN_ALARM_ID)));
                info.setClockState(cursor.getString(cursor.getColumnIndex(COLUMN_STATUS)));
                vicelist.add(info);
            }
            // The cursor is closed here, before finally closes the helper and with it the database
            // it opened.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null)
                dbHelper.close();
        }
        return vicelist;
    }
}
