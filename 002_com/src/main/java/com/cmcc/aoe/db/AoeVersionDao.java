/*
 * Reads and rewrites the rows of the SQLite "versions" table, converting between table rows and
 * VersionInfo2 objects. One shared instance is created through getInstance and holds a
 * DatabaseHelper taken from the application context. Every database method takes the lock on
 * DatabaseHelper.class, the same lock AoiDataMsgDao uses, so work on both tables is serialised.
 * Each call opens the database, does its work, then closes the cursor and database in a finally
 * block. The appid column is stored through ValueCodec, so lookups by appid encode the argument
 * first.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AoeVersionDao {
	/**
	 * Order matters: cursorToVersion reads these columns by position (1 = version through 6 =
	 * aoe_config), so any reordering here must be matched there.
	 */
	private static final String []columns=new String[]{"_id","version","pkg_name","appid","service_name","add_time","aoe_config"};
	private static AoeVersionDao instance;
	private static DatabaseHelper dbHelper;
	/**
	 * Kept as the application context so getDatabase can rebuild dbHelper later without holding an
	 * Activity.
	 */
	private static Context context=null;
	
	/**
	 * Double-checked creation; the context argument is used only on the first call, and later
	 * calls ignore it.
	 */
	public static AoeVersionDao getInstance(Context context){
		if(instance==null){
			synchronized (AoeVersionDao.class) {
				if(instance==null){
					instance=new AoeVersionDao(context);
				}
			}
		}
		return instance;
	}
	
	private AoeVersionDao(Context ctx){
		AoeVersionDao.context=ctx.getApplicationContext();
		dbHelper=DatabaseHelper.getInstance(ctx);
	}
	/**
	 * Recreates the helper from the stored context if dbHelper is null, then always returns a
	 * writable handle, even for reads.
	 */
	private SQLiteDatabase getDatabase(){
		if(dbHelper==null){
			dbHelper=DatabaseHelper.getInstance(context);
		}
		return dbHelper.getWritableDatabase();
	}
	/**
	 * byInfoVerSort 为 true 时查询 aoe_config 为 0 的记录，否则查询 aoe_config 为 1 的记录
	 * 
	 * @param byInfoVerSort
	 */
	synchronized public List<VersionInfo2> queryVersions(boolean byInfoVerSort) {
		// The outer synchronized guards this instance; this class-level lock also blocks
		// AoiDataMsgDao methods while the query runs.
		synchronized (DatabaseHelper.class) {
			String selection = null;
			if (byInfoVerSort) {
				selection = "aoe_config = 0";
			} else {
				selection = "aoe_config = 1";
			}
			List<VersionInfo2> versions = new ArrayList<VersionInfo2>();
			SQLiteDatabase db =  null;
			Cursor cursor = null;
			try {
				db = getDatabase();
				if(db instanceof SQLiteDatabase){
					// Sort example: rows with versions 3, 5 and 5 come back as 5, 5, 3, and the
					// two 5s are ordered by the earlier add_time first.
					cursor = NBSSQLiteInstrumentation.query(db, "versions", columns,
							selection, null, null, null,
							"version desc ,add_time asc");
				}else{
					cursor=db.query("versions", columns,
							selection, null, null, null,
							"version desc ,add_time asc");
				}

				while (cursor.moveToNext()) {
					VersionInfo2 version = cursorToVersion(cursor);
					Log.showTestInfo("AoeVersionDao", "=appver===" + version.getPkgName());
					versions.add(version);
				}
				return versions;
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure part-way returns the rows collected so far rather than an empty list
				// or null.
				return versions;
			}finally{
				closeCursor(cursor);
				closeDatabase(db);
			}
		}

	}

	/*
	 * 升级版本信息列表
	 */
	public void replaceVersions(List<VersionInfo2> versions) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db=null;
			// A null or empty list leaves the existing rows untouched, so callers cannot clear the
			// table this way.
			if (versions != null && versions.size() > 0) {
				try{
					db=dbHelper.getWritableDatabase();
					// The delete and all inserts share one transaction, so if toContentValues
					// throws for any entry, setTransactionSuccessful is skipped and endTransaction
					// rolls back to the old rows.
					db.beginTransaction();
					if(db instanceof SQLiteDatabase){
						NBSSQLiteInstrumentation.delete(db, "versions", null, null);
					}else {
						db.delete("versions", null, null);
					}
					for (VersionInfo2 version : versions) {
						ContentValues cv = toContentValues(version);

						if(db instanceof SQLiteDatabase){
							NBSSQLiteInstrumentation.insert(db, "versions", null, cv);
						}else {
							db.insert("versions", null, cv);
						}
					}
					db.setTransactionSuccessful();
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(db != null){
						// Called in finally so the transaction is always ended; it commits only if
						// setTransactionSuccessful was reached.
						db.endTransaction();
					}
					closeDatabase(db);
				}
			}
		}

	}

	synchronized public VersionInfo2 queryByAppId(String appId) {
		synchronized (DatabaseHelper.class) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getDatabase();
				// The appid was stored encoded by toContentValues, so the argument must be encoded
				// the same way to match.
				String[] selectionArgs = new String[] { ValueCodec
						.encodeValue(appId) };
				if(db instanceof SQLiteDatabase){
					cursor = NBSSQLiteInstrumentation.query(db, "versions", columns, "appid=?", selectionArgs, null, null, "version desc  ,add_time asc");
				}else{
					cursor = db.query("versions",columns, "appid=?",selectionArgs,null,null,"version desc  ,add_time asc");
				}
				VersionInfo2 version = null;
				if (cursor.moveToFirst()) {
					version = cursorToVersion(cursor);
				}
				return version;
			} catch (Exception e) {
				return null;
			}finally{
				closeCursor(cursor);
				closeDatabase(db);
			}
		}
	}
	
	synchronized public VersionInfo2 queryByPackage(String pkgName) {
		synchronized (DatabaseHelper.class) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			try {
				db = getDatabase();
				// pkg_name is stored as plain text, so no encoding is applied; if several rows
				// match, the highest version is returned.
				cursor = NBSSQLiteInstrumentation.query(db, "versions", columns, "pkg_name=?",
						new String[] { pkgName }, null, null, "version desc  ,add_time asc");
				return cursor.moveToFirst() ? cursorToVersion(cursor) : null;
			} catch (Exception e) {
				return null;
			} finally {
				closeCursor(cursor);
				closeDatabase(db);
			}
		}
	}

	synchronized public void deleteByPackage(String pkgName) {
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase db = null;
			try {
				db = getDatabase();
				// Removes every row for the package; failures are printed and otherwise ignored.
				NBSSQLiteInstrumentation.delete(db, "versions", "pkg_name=?", new String[] { pkgName });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase(db);
			}
		}
	}

	/**
	 * Closing is best-effort: any Throwable is printed and swallowed so cleanup in finally never
	 * masks the result.
	 */
	protected void closeCursor(Cursor cursor){
		if(cursor != null){
			if(!cursor.isClosed()){
				try {
					cursor.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Same best-effort close for the database; each DAO method closes the database it opened when
	 * it finishes.
	 */
	protected void closeDatabase(SQLiteDatabase db){
		if(db != null){
			if(db.isOpen()){
				try {
					db.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	public ContentValues toContentValues(VersionInfo2 version) {

		ContentValues values=new ContentValues();
		values.put("version", version.getVersion());
		values.put("pkg_name", version.getPkgName());
		ValueCodec.putEncoded(values, "appid", version.getAppid());
		values.put("service_name", version.getServiceName());
		values.put("add_time", version.getAddTime());

		// aoe_config is mandatory: a null or empty value throws, which in replaceVersions aborts
		// the whole batch.
		if (!TextUtils.isEmpty(version.getAoeConfig())) {
			values.put("aoe_config", version.getAoeConfig());
		} else {
			Log.showTestInfo("AoeVersionDao", "===warn===aoever null");
			throw new RuntimeException("aoe conifg must set");
		}

		return values;
	}

	public VersionInfo2 cursorToVersion(Cursor cursor) {

		VersionInfo2 version = null;
		if (cursor == null) {
			return version;
		}
		version = new VersionInfo2();
		// "version","pkg_name","appid","service_name","add_time","aoe_config"
		version.setVersion(cursor.getString(1));
		version.setPkgName(cursor.getString(2));
		// Reverses the encoding applied when the row was written.
		version.setAppid(ValueCodec.decodeValue(cursor.getString(3)));

		version.setServiceName(cursor.getString(4));
		version.setAddTime(cursor.getString(5));
		version.setAoeConfig(cursor.getString(6));

		return version;
	}

}
