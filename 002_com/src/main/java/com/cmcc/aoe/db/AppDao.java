/*
 * Stores app records (appid, package name, token) in the "apps" SQLite table and reads them back.
 * AppDao is a single shared instance, created from the first caller's context. Every public query
 * or update obtains a database from the helper, does one operation and closes the database again
 * in a finally block. The appid and token go through ValueCodec on the way in and out, so callers
 * pass and receive plain values. Each operation holds both the instance lock and the
 * DatabaseHelper class lock, so these calls run one at a time, also relative to ThirdpartyOsDao.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AppDao {
	
	/**
	 * Created lazily by getInstance; stays null until the first call.
	 */
	private static AppDao instance = null;

	private DatabaseHelper dbHelper;

	/**
	 * 构造函数
	 * @param context
	 */
	private AppDao(Context context){
		// Using the application context means the helper does not keep a reference to a
		// shorter-lived caller context such as an activity.
		dbHelper =DatabaseHelper.getInstance(context.getApplicationContext());
	}
	
	/**
	 * Double-checked locking: only the first call builds the instance, so the context passed on
	 * later calls is ignored.
	 */
	public static AppDao getInstance(Context context){
		if(instance == null){
			synchronized (AppDao.class) {
				if(instance == null){
					instance = new AppDao(context);
				}
			}
		}
		return instance;
	}

    /**
     * 数据操作
     * 
     * @return
     */
    public synchronized long insertApp(AppRecord app) {
        // The DatabaseHelper class lock is also taken by ThirdpartyOsDao, so the two DAOs never
        // open and close the shared database at the same time.
        synchronized (DatabaseHelper.class){
            SQLiteDatabase db = null;

            // Stays 0 if an exception is thrown before the insert result is assigned; the
            // exception is swallowed.
            long id = 0;
            try
            {
                db = dbHelper.getWritableDatabase();

                ContentValues values = toContentValues(app);

                id = NBSSQLiteInstrumentation.insert(db, "apps", null, values);
            } catch (Exception e)
            {
            } finally
            {
                // 关闭数据库
                closeDatabase(db);
            }

            return id;
        }
    }
    
    public synchronized List<AppRecord> getAllApps(){
        // Returns an empty list, never null, when the table has no rows or the query fails part
        // way; rows already read are kept.
        synchronized (DatabaseHelper.class){
            List<AppRecord> apps = new ArrayList<AppRecord>();
            SQLiteDatabase db = null;
            Cursor c = null;
            
            try
            {
                // The order of these columns matters: cursorToApp reads appid, pkg_name and token
                // by position 1, 2 and 3.
                String columns[] =
                { BaseColumns._ID, "appid", "pkg_name", "token"};
                db = dbHelper.getReadableDatabase();
                
                
                // Sorting compares the stored appid values, which are the ValueCodec-encoded form,
                // not the plain ids.
                c = NBSSQLiteInstrumentation.query(db, "apps", columns, null, null, null, null,
                        "appid asc");
                while (c.moveToNext())
                {
                    AppRecord app = cursorToApp(c);
                    apps.add(app);
                }
            } catch (Exception e)
            {
            } finally
            {
                // 关闭游标
                closeResources(db, c);
            }

            
            return apps;
        }
    }
    
    public synchronized boolean allTokensPresent(){
        // Reports false as soon as one row has an appid but no token, and also on any exception;
        // an empty table gives true.
        synchronized (DatabaseHelper.class){
            Cursor c = null;
            SQLiteDatabase db = null;
            
            try
            {
                String columns[] =
                { BaseColumns._ID, "appid", "pkg_name", "token"};
                db = dbHelper.getReadableDatabase();
                
                String selection = "appid is NOT NULL AND token is NULL";

                
                c = NBSSQLiteInstrumentation.query(db, "apps", columns, selection, null, null,
                        null, null);

                if (c != null && c.getCount() > 0){
                    return false;
                }
            } catch (Exception e)
            {
                return false;
            } finally
            {
                // 关闭游标
                closeResources(db, c);
            }
            
            return true;
        }
    }

    
        /**
         * 根据appid查询
         * 
         * @param appid
         * @return
         */
    public synchronized AppRecord getAppByAppId(String appid) {
        synchronized (DatabaseHelper.class){
            AppRecord app = null;
            Cursor c = null;
            SQLiteDatabase db = null;

            try
            {
                String columns[] =
                { BaseColumns._ID, "appid", "pkg_name", "token"};

                // The appid is encoded the same way toContentValues stores it, so the equality
                // test compares stored forms.
                String selections[] =
                { ValueCodec.encodeValue(appid) };

                db = dbHelper.getReadableDatabase();
                String selection = "appid=?";

                c = NBSSQLiteInstrumentation.query(db, "apps", columns, selection, selections,
                        null, null, null);

                if (c.moveToFirst())
                {
                    app = cursorToApp(c);
                }
                // Closing here is not repeated by closeResources, because it checks isClosed and
                // isOpen first.
                c.close();
                db.close();
            } catch (Exception e)
            {
            } finally
            {
                // 关闭游标
                closeResources(db, c);
            }

            return app;
        }
    }

    public synchronized AppRecord queryByPackage(String pkgName) {
        synchronized (DatabaseHelper.class){
            AppRecord app = null;
            SQLiteDatabase db = null;
            Cursor c = null;
            try
            {
                String columns[] =
                { BaseColumns._ID, "appid", "pkg_name", "token"};
                db = dbHelper.getReadableDatabase();
                // pkg_name is stored unencoded by toContentValues, so the raw package name is used
                // as the argument; only the first matching row is returned.
                c = NBSSQLiteInstrumentation.query(db, "apps", columns, "pkg_name=?",
                        new String[] { pkgName }, null, null, null);
                if (c.moveToFirst())
                {
                    app = cursorToApp(c);
                }
            } catch (Exception e)
            {
            } finally
            {
                closeResources(db, c);
            }
            return app;
        }
    }

    public synchronized void deleteByPackage(String pkgName) {
        synchronized (DatabaseHelper.class){
            SQLiteDatabase db = null;
            try
            {
                db = dbHelper.getWritableDatabase();
                // Removes every row with this package name; nothing happens if none match.
                NBSSQLiteInstrumentation.delete(db, "apps", "pkg_name=?", new String[] { pkgName });
            } catch (Exception e)
            {
            } finally
            {
                closeDatabase(db);
            }
        }
    }

    public synchronized void updateApp(AppRecord app){
        synchronized (DatabaseHelper.class){

            SQLiteDatabase db = null;
            try
            {
                // Rows are matched by the encoded appid; if no row matches, nothing is written and
                // no row is added.
                String[] whereArgs = new String[]
                { ValueCodec.encodeValue(app.getAppId()) };
                db = dbHelper.getWritableDatabase();

                ContentValues values = toContentValues(app);
                // All three columns are rewritten from the record, so a null token in the record
                // replaces the stored token.
                NBSSQLiteInstrumentation.update(db, "apps", values, "appid=?", whereArgs);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                // 关闭数据库
                closeDatabase(db);
            }
        }
    }
    
    public synchronized void deleteAll(){
        synchronized (DatabaseHelper.class){
            SQLiteDatabase db = null;
            try
            {
                String[] whereArgs = new String[]
                {};
                db = dbHelper.getWritableDatabase();

                // An empty where clause makes SQLiteDatabase.delete remove every row of the table.
                NBSSQLiteInstrumentation.delete(db, "apps", "", whereArgs);
            } catch (Exception e)
            {
            } finally
            {
                // 关闭数据库
                closeDatabase(db);
            }
        }
    }
    

	/**
	 * Builds the row for insert and update: appid and token go through ValueCodec.putEncoded,
	 * while pkg_name is stored as given.
	 */
	public ContentValues toContentValues(AppRecord app){
		ContentValues values = new ContentValues();

		ValueCodec.putEncoded(values, "appid", app.getAppId());
		values.put("pkg_name", app.getPkgName());
		ValueCodec.putEncoded(values, "token", app.getToken());
		
		return values;
	}
	
	/**
	 * Reads by column position, so the cursor must have the columns in the order _ID, appid,
	 * pkg_name, token; a null cursor gives null.
	 */
	public AppRecord cursorToApp(Cursor c) {
		AppRecord app = null;
        if (c != null){
            app = new AppRecord();
            app.setAppId(ValueCodec.decodeValue(c.getString(1)));
	        app.setPkgName(c.getString(2));
	        app.setToken(ValueCodec.decodeValue(c.getString(3)));
	        
	    }
		return app;
	}
	
	/**
	 * Errors while closing are only printed, so callers can call this from a finally block without
	 * a new exception.
	 */
	public void closeDatabase(SQLiteDatabase db){
		try
        {
            if (db != null && db.isOpen())
            {
                db.close();
            }
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
    
    /**
     * The cursor is closed before the database; the finally block still closes the database if
     * closing the cursor throws.
     */
    public void closeResources(SQLiteDatabase db, Cursor cursor){
        try
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // 关闭数据库
            closeDatabase(db);
        }
    }
}
