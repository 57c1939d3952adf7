package com.cmcc.numberportable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcc.numberportable.utils.log.Log;

/**
 * Opens the shared database file that holds all tables named below.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this version makes onUpgrade run on existing installs; leaving it unchanged means
     * schema changes reach only fresh installs.
     */
    public static final int DATABASE_VERSION = 25;
    public static final String DATABASE_NAME = "haoxie_1.db";
    private static final String TAG = DbHelper.class.getSimpleName();

    public static final String TABLE_VICE_INFO = "viceinfo";
    public static final String TABLE_UMENG_MSG = "umeng_msg1";
    public static final String TABLE_VICE_CANCEL = "vicecancel";
    public static final String TABLE_PHOTO_ZIP = "photo_zip";
    public static final String TABLE_ADVERT_REPORT = "advert_report";
    /**
     * 副号定时设置信息
     **/
    public static final String TABLE_FUHAO_TIMING = "fuhao_timing";
    public static final String TABLE_FUKA_INFO = "FuKaInfo";

    /**
     * The name ends with a space; code that compares or builds SQL from this constant gets that
     * space too.
     */
    public static final String TABLE_ALARM_TIMING_INFO = "alarm_timing_info " ;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Every helper of this file (several DbHelpers, DatabaseHelper) opens it under one lock: two
     * threads opening a new file at once would both run onCreate, and the second fails.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (DbHelper.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (DbHelper.class) {
            return super.getReadableDatabase();
        }
    }

    /** The tables of both helpers of this file (DatabaseHelper's intercept and buried-point tables too). */
    static void createTables(SQLiteDatabase db) {
        new ViceDbSchema(db).createTables();
        HDHDbTable v2 = new HDHDbTable(db);
        v2.createTableForIntercept(db);
        v2.createTableForInterceptPhone(db);
        v2.createTableForBuriedPoint(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "DB onUpgrade ---> oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        new ViceDbSchema(db).upgradeViceTable();
    }

}
