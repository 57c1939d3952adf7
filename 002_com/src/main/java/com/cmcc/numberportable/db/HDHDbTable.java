/*
 * Builds and migrates the app's SQLite schema on a database handed in by the caller. onCreateTable
 * creates the viceinfo table from scratch and then calls each helper creator.
 * onCreanteTableByViceInfo rebuilds viceinfo in place by renaming, recreating, copying and
 * dropping, and then runs the same helpers. Every helper except createTableForPhotoZip uses "if
 * not exists", so those helpers can run again on a database that already holds their tables;
 * photo_zip is dropped and recreated on each run, and its rows are lost.
 */
package com.cmcc.numberportable.db;

import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.ViceNumberInfo;

public class HDHDbTable {
    /**
     * The database every statement runs on. It is never opened or closed here, and both top-level
     * methods pass it on to the helpers.
     */
    private SQLiteDatabase db;

    public HDHDbTable(SQLiteDatabase mdb) {
        db = mdb;
    }

    // //////////////////////套餐副号表
    public void onCreateTable() {
        // This is a plain create without "if not exists", so execSQL throws if viceinfo already
        // exists and this path suits only a fresh database. The DEFAULT 1 on the business-status
        // column applies only to inserts that leave that column out.
        db.execSQL("create table viceinfo ( " + ViceNumberInfo.ViceNumberInofColumns.CALLINGID + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.NUMBER + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIMING1 + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIMING2 + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.NICKNAME + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.STATUS + " INT,"
                + ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIME + " LONG,"
                + ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS + " INT DEFAULT 1,"
                + ViceNumberInfo.ViceNumberInofColumns.VLRChanged + " INT,"
                + ViceNumberInfo.ViceNumberInofColumns.PROFILEID + " INT); ");// 创建副号表

        createTableForIntercept(db);// 创建关键字表 号码管家
        createTableForInterceptPhone(db);// 创建电话拦截表
        createTableForUmeng(db);// 创建消息盒子
        createTableForPhotoZip(db);// 下载远程图片资源
        createCancleViceInfo(db);//用于存储数据库删下来的副号
        createTableForFuHaoTiming(db); // 创建副座定时表
        createTableForBuriedPoint(db);// 创建记录所有ID表

    }

    /**
     * 用于数据库升级对副号表的处理
     */
    public void onCreanteTableByViceInfo() {
        // Renaming first frees the name viceinfo for the new definition while the old rows stay
        // readable under the temp name. The steps must run in the order rename, create, copy,
        // drop.
        db.execSQL("ALTER TABLE viceinfo RENAME TO __temp__viceinfo;");
        // Uses the same column list as onCreateTable, so both paths end with one schema.
        db.execSQL("create table viceinfo ( " + ViceNumberInfo.ViceNumberInofColumns.CALLINGID + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.NUMBER + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIMING1 + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIMING2 + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.NICKNAME + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.STATUS + " INT,"
                + ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.TIME + " LONG,"
                + ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS + " INT DEFAULT 1,"
                + ViceNumberInfo.ViceNumberInofColumns.VLRChanged + " INT,"
                + ViceNumberInfo.ViceNumberInofColumns.PROFILEID + " INT); ");
        try {
            // Positional copy: the select lists eleven values in table order, with an empty string
            // in VLRChanged, for an old table that already has the timing columns.
            db.execSQL("INSERT INTO viceinfo SELECT " + ViceNumberInfo.ViceNumberInofColumns.CALLINGID + ","
                    + ViceNumberInfo.ViceNumberInofColumns.NUMBER + "," + ViceNumberInfo.ViceNumberInofColumns.TIMING1
                    + "," + ViceNumberInfo.ViceNumberInofColumns.TIMING2 + "," + ViceNumberInfo.ViceNumberInofColumns.NICKNAME
                    + "," + ViceNumberInfo.ViceNumberInofColumns.STATUS + ","
                    + ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX + "," + ViceNumberInfo.ViceNumberInofColumns.TIME
                    + "," + ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS + ",\"\","
                    + ViceNumberInfo.ViceNumberInofColumns.PROFILEID + " FROM __temp__viceinfo;");

        } catch (Exception e) {
            // Reached when the first copy throws. The two timing positions get constant values
            // instead of columns, so rows still carry over from an old table that lacks them. If
            // this copy throws too, the exception leaves the method before the drop below, and
            // __temp__viceinfo remains.
            db.execSQL("INSERT INTO viceinfo SELECT " + ViceNumberInfo.ViceNumberInofColumns.CALLINGID + ","
                    + ViceNumberInfo.ViceNumberInofColumns.NUMBER + ",\"\" TEXT,\"\" TEXT,"
                    + ViceNumberInfo.ViceNumberInofColumns.NICKNAME + "," + ViceNumberInfo.ViceNumberInofColumns.STATUS
                    + "," + ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX + ","
                    + ViceNumberInfo.ViceNumberInofColumns.TIME + ","
                    + ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS + ",\"\","
                    + ViceNumberInfo.ViceNumberInofColumns.PROFILEID + " FROM __temp__viceinfo;");
        }
        // The drop runs only after a copy has succeeded, so the old rows are kept until the new
        // table holds them.
        db.execSQL(" DROP TABLE __temp__viceinfo;");
        // Tables that already exist are kept because of "if not exists"; only tables missing from
        // the older schema are created.
        createTableForIntercept(db);// 创建关键字表 号码管家
        createTableForInterceptPhone(db);// 创建电话拦截表
        createTableForUmeng(db);// 创建消息盒子
        createTableForPhotoZip(db);// 下载远程图片资源
        createCancleViceInfo(db);//用于存储数据库删下来的副号
        createTableForFuHaoTiming(db); // 创建副座定时表
        createTableForBuriedPoint(db);// 创建记录所有ID表

    }

    /**
     * 用于存储已经删除的副号
     */
    public void createCancleViceInfo(SQLiteDatabase db){
        // Holds only the calling id and number of a removed vice number, with no key or
        // constraint, so duplicate rows are possible.
        db.execSQL("create table if not exists vicecancel ( " + ViceNumberInfo.ViceNumberInofColumns.CALLINGID + " TEXT,"
                + ViceNumberInfo.ViceNumberInofColumns.NUMBER + " TEXT);");
    }
    // 创建记录所有操作ID的表
    public void createTableForBuriedPoint(SQLiteDatabase db) {
        // Each row records an operation id and its time as text; the autoincrement key gives rows
        // increasing ids in insertion order.
        db.execSQL("create table if not exists BuriedPoint ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "opid TEXT,time TEXT); ");
    }

    // //////////////////////创建友盟表
    // title 标题; msguu 消息推送的id; content 消息内容; isread 是否已读; msgurl
    public void createTableForUmeng(SQLiteDatabase db) {
        db.execSQL("create table if not exists umeng_msg1 ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,msguu TEXT,content TEXT,isread TEXT,msgurl TEXT); ");
    }

    // 创建图片zip表
    public void createTableForPhotoZip(SQLiteDatabase db) {
        // The drop runs before the create, so "if not exists" never finds a table. Every call,
        // including on upgrade, empties photo_zip and recreates it with the current columns.
        db.execSQL("drop table if exists photo_zip");
        db.execSQL("create table if not exists photo_zip ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "keypart TEXT,filename TEXT,filehref TEXT,actionclick TEXT,content BINARY,version TEXT); ");
    }

    // //////////////////////创建号码管家的关键字表
    public void createTableForIntercept(SQLiteDatabase db) {

        // Creates three tables, and each is skipped if it already exists, so a table from an older
        // schema keeps its old columns unchanged.
        db.execSQL("create table if not exists number_list ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,type INTEGER); ");
        db.execSQL("create table if not exists intercept_sms ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "body TEXT,number TEXT,date LONG,thread_id INTEGER,tempid INTEGER,type INTEGER); ");// 拦截短信表

        /************************* 陌生人短信收件箱标记表 *******************************/
        db.execSQL("create table if not exists stranger_sign ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "number TEXT,sign TEXT); ");
    }

    /********************* 创建电话拦截表 *****************************/
    public void createTableForInterceptPhone(SQLiteDatabase db) {
        db.execSQL("create table if not exists intercept_phone (  _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "p_number TEXT,p_time TEXT,p_type INTEGER , p_count INTEGER , p_call_id INTEGER  ); ");
    }
    /*********** 创建副座定时表 ***********/
    public void createTableForFuHaoTiming(SQLiteDatabase db) {
        db.execSQL("create table if not exists fuhao_timing ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "phone TEXT,fuhao TEXT,ontime TEXT,offtime TEXT,date TEXT,onoff TEXT,status TEXT); ");
    }

}
