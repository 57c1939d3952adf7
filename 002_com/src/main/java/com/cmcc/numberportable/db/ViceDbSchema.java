/*
 * Creates and migrates the app's SQLite tables through the database handle passed to the
 * constructor. createTables builds the 21-column viceinfo table and then calls seven helpers for
 * the other tables. upgradeViceTable rebuilds viceinfo by rename, create, copy and drop, then
 * calls the same seven helpers. Every statement runs through NBSSQLiteInstrumentation.execSQL.
 * Five helpers use "if not exists" and keep existing rows, while photo_zip and advert_report are
 * dropped first and so are emptied on both paths.
 */
package com.cmcc.numberportable.db;

import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class ViceDbSchema {
	/**
	 * Shared by both public methods; the package-private constructor means only code in
	 * com.cmcc.numberportable.db can create an instance.
	 */
	private SQLiteDatabase db;
	ViceDbSchema(SQLiteDatabase db) {
		this.db = db;
	}

	public void createTables () {
		StringBuffer buffer = new StringBuffer();
		// Unlike the helper tables this has no "if not exists", so the statement errors on a
		// database that already holds viceinfo. The column order here must match upgradeViceTable,
		// whose INSERT fills columns by position. BUSSNESSSTATUS gets 1 when an insert omits it.
		buffer.append("create table viceinfo ( ")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NUMBER).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIMING1).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIMING2).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NICKNAME).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.STATUS).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIME).append(" LONG,")
		.append(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS).append(" INT DEFAULT 1,")
		.append(ViceNumberInfo.ViceNumberInofColumns.VLRChanged).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.STATE).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.EXPIRETIME).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TARIFFID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.SMRZ_FLAG).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.SERVIDTOMOD).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.YYXXFLAG).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.YYXXNUM).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.ACTIVITY_ID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TYPE).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TIME).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.PROFILEID).append(" INT); ");

		NBSSQLiteInstrumentation.execSQL(db,buffer.toString());

		// The helpers run only after viceinfo succeeds, so a failure above leaves these tables
		// uncreated.
		createUmengMsgTable(db);

		// These two helpers drop before creating, so any stored rows are discarded.
		recreatePhotoZipTable(db);
		recreateAdvertReportTable(db);
		createViceCancelTable(db);
		createFuhaoTimingTable(db);
		createFuKaInfoTable(db);
        createAlarmTimingTable(db);

	}

	/**
	 * Creates the table only when absent, so repeat calls keep existing messages.
	 */
	private void createUmengMsgTable(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db,"create table if not exists umeng_msg1 ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
										+"title TEXT,"
										+"msguu TEXT,"
										+"content TEXT,"
										+"isread TEXT,"
										+"msgurl TEXT,"
										+"date TEXT); ");

	}
	
	/**
	 * The drop makes the following "if not exists" always create a fresh empty table.
	 */
	private void recreatePhotoZipTable(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db,"drop table if exists photo_zip");
		NBSSQLiteInstrumentation.execSQL(db,"create table if not exists photo_zip ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
										+"impId TEXT,"
										+"imageUrl TEXT,"
										+"clickUrl TEXT,"
										+"title TEXT,"
										+"content TEXT,"
										+"buyerId TEXT,"
										+"shareType TEXT,"
										+"activityId TEXT,"
										+"actionClick TEXT,"
										+"medId TEXT,"
										+"tagId TEXT,"
										+"type TEXT,"
										+"sortId INTEGER,"
										+"showMonitorConfig TEXT,"
										+"clickMonitorConfig TEXT); ");
	}
	
	/**
	 * Drops and recreates like photo_zip, so rows with isReported still unset are lost whenever
	 * this runs.
	 */
	private void recreateAdvertReportTable(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db,"drop table if exists advert_report");
		NBSSQLiteInstrumentation.execSQL(db,"create table if not exists advert_report ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
										+"impId TEXT,"
										+"medId TEXT,"
										+"tagId TEXT,"
										+"buyerId TEXT,"
										+"showMonitorConfig TEXT,"
										+"clickMonitorConfig TEXT,"
										+"eventType TEXT,"
										+"insertTime TEXT,"
										+"isReported TEXT,"
										+"reportTime TEXT); ");
	}

	/**
	 * Reuses the viceinfo column names for its two columns; there is no key, so duplicate pairs
	 * are accepted.
	 */
	private void createViceCancelTable(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists vicecancel ( ")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NUMBER).append(" TEXT);");
		NBSSQLiteInstrumentation.execSQL(db,buffer.toString());
	}
	/**
	 * Creates only when absent, so upgrading keeps saved timing rows.
	 */
	private void createFuhaoTimingTable(SQLiteDatabase db) {

		NBSSQLiteInstrumentation.execSQL(db,"create table if not exists fuhao_timing ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"phone TEXT,"
				+"fuhao TEXT,"
				+"ontime TEXT,"
				+"offtime TEXT,"
				+"date TEXT,"
				+"onoff TEXT,"
				+"status TEXT); ");

	}

	/**
	 * Creates only when absent; rows survive both schema paths.
	 */
	private void createFuKaInfoTable(SQLiteDatabase db) {
		NBSSQLiteInstrumentation.execSQL(db,"create table if not exists FuKaInfo ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"subphone TEXT,"
				+"callforward TEXT,"
				+"callforward_status TEXT,"
				+"recording TEXT); ");
	}

    /**
     * Creates only when absent, like the other non-dropping helpers.
     */
    private void createAlarmTimingTable(SQLiteDatabase db) {
        NBSSQLiteInstrumentation.execSQL(db,"create table if not exists alarm_timing_info  ( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
                +"phone TEXT,"
                +"iscycle TEXT,"
                +"time TEXT,"
                +"create_time TEXT,"
                +"title TEXT,"
                +"date TEXT,"
                +"alarm_id TEXT,"
                +"status TEXT); ");

    }

	/**
	 * Needs an existing viceinfo table with at least the eight columns read by the copy below, or
	 * the rename or the SELECT errors.
	 */
	public void upgradeViceTable () {
		// Rebuild viceinfo with the current columns, copying over the old rows
		NBSSQLiteInstrumentation.execSQL(db,"ALTER TABLE viceinfo "
										+"RENAME TO __temp__viceinfo;");
		
		// Must list the same 21 columns in the same order as createTables so new installs and
		// upgraded databases end with the same layout.
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table viceinfo ( ")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NUMBER).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIMING1).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIMING2).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NICKNAME).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.STATUS).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIME).append(" LONG,")
		.append(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS).append(" INT DEFAULT 1,")
		.append(ViceNumberInfo.ViceNumberInofColumns.VLRChanged).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.STATE).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.EXPIRETIME).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.TARIFFID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.SMRZ_FLAG).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.SERVIDTOMOD).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.YYXXFLAG).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.YYXXNUM).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.ACTIVITY_ID).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TYPE).append(" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TIME).append(" INT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.PROFILEID).append(" INT); ");

		NBSSQLiteInstrumentation.execSQL(db,buffer.toString());
		
		// Clears the CREATE text so the buffer can be reused for the copy statement.
		buffer.setLength(0);
		// With no column list the SELECT values map by position, 21 in all: 2 copied, 2
		// placeholders for TIMING1 and TIMING2, 5 copied from NICKNAME to BUSSNESSSTATUS, 11
		// placeholders from VLRChanged to RESERVE_TIME, then PROFILEID. For example, the tenth
		// value lands in VLRChanged, so old values in the placeholder columns are not carried
		// over.
		buffer.append("INSERT INTO viceinfo SELECT ")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGID).append(",")
		.append(ViceNumberInfo.ViceNumberInofColumns.NUMBER).append(",")
		.append("\"\" TEXT,")
		.append("\"\" TEXT,")
		.append(ViceNumberInfo.ViceNumberInofColumns.NICKNAME).append(",")
		.append(ViceNumberInfo.ViceNumberInofColumns.STATUS).append(",")
		.append(ViceNumberInfo.ViceNumberInofColumns.CALLINGPFX).append(",")
		.append(ViceNumberInfo.ViceNumberInofColumns.TIME).append(",")
		.append(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS).append(",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append("\"\",")
		.append(ViceNumberInfo.ViceNumberInofColumns.PROFILEID).append(" FROM __temp__viceinfo;");
		NBSSQLiteInstrumentation.execSQL(db,buffer.toString());
		
		// Runs after the copy so the old rows exist until they are in the new table.
		NBSSQLiteInstrumentation.execSQL(db," DROP TABLE __temp__viceinfo;");
		// Runs the same helpers as createTables, so tables missing from older databases are added
		// and existing ones are left alone.
		createUmengMsgTable(db);
		// As on install, photo_zip and advert_report come back empty after an upgrade.
		recreatePhotoZipTable(db);
		recreateAdvertReportTable(db);
		createViceCancelTable(db);
		createFuhaoTimingTable(db);
		createFuKaInfoTable(db);
		createAlarmTimingTable(db);
	}
}
