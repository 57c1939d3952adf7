/*
 * Keeps one row per appid in the "thirdparty_push" table, with the OS name, token, third-party
 * appid, key and token, and an integer flag. Writes go through encryptedOS and reads through
 * decryptedApp, which pass every column except osname and flag through ValueCodec. The upsert and
 * the token and flag updates first load the row with getOsByAppid, change the object and write it
 * back with updateOS. A token change resets the flag to -1, the same value a newly inserted record
 * gets. Each operation opens the database, holds the DatabaseHelper class lock and closes the
 * database when done.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ThirdpartyOsDao
{

    private static ThirdpartyOsDao instance = null;

    /**
     * Set again to the latest caller's application context on every getInstance call.
     */
    private static Context appContext;

    private DatabaseHelper dbHelper;

    /**
     * 构造函数
     * 
     * @param context
     */
    private ThirdpartyOsDao(Context context)
    {
        dbHelper = DatabaseHelper.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first call creates the instance and its helper; later calls only update appContext.
     */
    public static ThirdpartyOsDao getInstance(Context context)
    {
        appContext = context.getApplicationContext();
        if (instance == null)
        {
            synchronized (ThirdpartyOsDao.class)
            {
                if (instance == null)
                {
                    instance = new ThirdpartyOsDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 数据操作
     * 
     * @return row
     */
    public synchronized long insert(ThirdpartyOS tpos)
    {
        // This is the same class lock that AppDao takes, so the two DAOs work on the shared
        // database one at a time.
        synchronized (DatabaseHelper.class)
        {
            // Stays 0 if an exception is thrown before the insert returns.
            long row = 0;
            SQLiteDatabase db = null;
            try
            {
                db = dbHelper.getWritableDatabase();
                
                ContentValues values = encryptedOS(tpos);
                row = NBSSQLiteInstrumentation.insert(db, "thirdparty_push", null, values);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                close(db);
            }
            return row;
        }
    }

    /**
     * Upsert keyed by appid: with no stored row a new one is inserted with flag -1; otherwise
     * every field except the flag is overwritten.
     */
    public synchronized void insert(String osname, String appid, String token, String tpappid, String tpappkey, String tptoken)
    {
        synchronized (DatabaseHelper.class)
        {
            // The lookup and the following write run under the same class lock, so no other DAO
            // call locking on DatabaseHelper can add a row for this appid in between.
            ThirdpartyOS tpos = getOsByAppid(appid);
            if (tpos == null)
            {// insert
                tpos = new ThirdpartyOS(osname, appid, token, tpappid, tpappkey, tptoken, -1);
                insert(tpos);
            }else{
                //update
                tpos.setOsname(osname);
                tpos.setAppId(appid);
                tpos.setToken(token);
                tpos.setTpAppid(tpappid);
                tpos.setTpAppkey(tpappkey);
                tpos.setTpToken(tptoken);
                updateOS(tpos);
            }
        }
    }

    /**
     * Returns the number of rows updated, or -1 for a null record, an empty appid or an exception
     * before the update completes.
     */
    public synchronized int updateOS(ThirdpartyOS tpos)
    {
        synchronized (DatabaseHelper.class)
        {
            int val = -1;
            SQLiteDatabase db = null;
            // db is still null here, so close does nothing; the call only keeps the early exit in
            // line with the finally path.
            if (tpos == null)
            {
                close(db);
                return val;
            }

            try
            {
                String appid = tpos.getAppId();
                if (TextUtils.isEmpty(appid))
                {
                    close(db);
                    return val;
                }
                String[] whereArgs = new String[]
                { ValueCodec.encodeValue(appid) };
                db = dbHelper.getWritableDatabase();
                ContentValues values = encryptedOS(tpos);
                // Every column is written from the object, flag included, for all rows whose
                // encoded appid matches.
                val = NBSSQLiteInstrumentation.update(db, "thirdparty_push", values, "appid=?", whereArgs);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                close(db);
            }

            return val;
        }
    }

    
    /**
     * Example: stored tptoken "t1" and a call with "t2" stores "t2" and sets flag -1; a call with
     * "t1" writes the row back unchanged.
     */
    public synchronized int updateOsToken(String appid, String tptoken){
        ThirdpartyOS tpos = getOsByAppid(appid);
        if (tpos != null && !TextUtils.isEmpty(tptoken))
        {
            if (!tptoken.equals(tpos.getTpToken()))
            {// 新的token,保存为新token,并重置状态
                tpos.setTpToken(tptoken);
                tpos.setFlag(-1);
                Log.showTestInfo("ThirdpartyOsDao", "update token and reset flag");
            }
        }
        
        // If no row exists, tpos is null and updateOS returns -1; an empty tptoken still rewrites
        // the row with its current values.
        return updateOS(tpos);
    }
    
    /**
     * 更新token
     * @param appid
     * @param token
     * @return
     */
    public synchronized int updateToken(String appid, String token){
        ThirdpartyOS tpos = getOsByAppid(appid);
        if (tpos != null && !TextUtils.isEmpty(token))
        {
            if (!token.equals(tpos.getToken()))
            {// 新的token,保存为新token,并重置状态
                tpos.setToken(token);
                tpos.setFlag(-1);
            }
        }

        // Same as updateOsToken but for the token column; an unchanged or empty token keeps the
        // current flag.
        return updateOS(tpos);
    }
    
    public synchronized int updateFlag(String appid, int flag)
    {
        ThirdpartyOS tpos = getOsByAppid(appid);
        if (tpos != null)
        {
            tpos.setFlag(flag);
        }
        // With no stored row, nothing is written and -1 is returned.
        return updateOS(tpos);
    }

    public synchronized ThirdpartyOS getOsByAppid(String appid)
    {
        synchronized (DatabaseHelper.class)
        {
            SQLiteDatabase db = null;
            Cursor c = null;
            
            try
            {
                String columns[] =
                { BaseColumns._ID, "osname", "appid", "token", "tpappid", "tpappkey", "tptoken", "flag" };
                
                String selections[] =
                { ValueCodec.encodeValue(appid) };
                db = dbHelper.getReadableDatabase();
                String selection = "appid=?";

                c = NBSSQLiteInstrumentation.query(db, "thirdparty_push", columns, selection, selections,
                        null, null, null);

                // Only the first matching row is used; null is returned when none matches or on an
                // exception.
                if (c.moveToFirst())
                {
                    // Returning from inside try still runs the finally block, so the cursor and
                    // database are closed.
                    return decryptedApp(c);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                close(db,c);
            }
            return null;
        }
    }

    public synchronized List<ThirdpartyOS> getAllOs()
    {
        synchronized (DatabaseHelper.class)
        {

            SQLiteDatabase db = null;
            Cursor c = null;
            
            ArrayList<ThirdpartyOS> list = new ArrayList<ThirdpartyOS>();

            try
            {
                db = dbHelper.getReadableDatabase();

                // A null column list selects all columns; decryptedApp finds each one by name, so
                // column order does not matter.
                c = NBSSQLiteInstrumentation.query(db, "thirdparty_push", null, null, null, null, null, null);

                while (c.moveToNext())
                {
                    list.add(decryptedApp(c));
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                close(db,c);
            }
            return list;
        }
    }

    public synchronized void delOsByAppid(String appid)
    {
        synchronized (DatabaseHelper.class)
        {
            SQLiteDatabase db = null;
            
            try
            {
                db = dbHelper.getWritableDatabase();

                String[] whereArgs = new String[]
                { ValueCodec.encodeValue(appid) };

                // The appid is encoded first so it matches the stored form written by encryptedOS.
                NBSSQLiteInstrumentation.delete(db, "thirdparty_push", "appid=?", whereArgs);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                close(db);
            }
        }
    }

    /**
     * 加密
     * 
     * @param tpos
     * @return
     */
    public ContentValues encryptedOS(ThirdpartyOS tpos)
    {
        // Mirror of decryptedApp: osname and flag are stored as given, all other fields through
        // ValueCodec.putEncoded.
        ContentValues values = new ContentValues();
        values.put("osname", tpos.getOsname());
        ValueCodec.putEncoded(values, "appid", tpos.getAppId());
        ValueCodec.putEncoded(values, "token", tpos.getToken());
        ValueCodec.putEncoded(values, "tpappid", tpos.getTpAppid());
        ValueCodec.putEncoded(values, "tpappkey", tpos.getTpAppkey());
        ValueCodec.putEncoded(values, "tptoken", tpos.getTpToken());
        values.put("flag", tpos.getFlag());
        return values;
    }

    /**
     * 解密
     * 
     * @param c
     * @return
     */
    public ThirdpartyOS decryptedApp(Cursor c)
    {
        // A null cursor gives null; otherwise the cursor must be on a row that has every named
        // column.
        if (c != null)
        {
            ThirdpartyOS tpos = new ThirdpartyOS();
            tpos.setOsname(c.getString(c.getColumnIndex("osname")));
            tpos.setAppId(ValueCodec.decodeValue(c.getString(c.getColumnIndex("appid"))));
            tpos.setToken(ValueCodec.decodeValue(c.getString(c.getColumnIndex("token"))));
            tpos.setTpAppid(ValueCodec.decodeValue(c.getString(c.getColumnIndex("tpappid"))));
            tpos.setTpAppkey(ValueCodec.decodeValue(c.getString(c.getColumnIndex("tpappkey"))));
            tpos.setTpToken(ValueCodec.decodeValue(c.getString(c.getColumnIndex("tptoken"))));
            tpos.setFlag(c.getInt(c.getColumnIndex("flag")));
            return tpos;
        } else
        {
            return null;
        }
    }
    
    /**
     * Close errors are only printed, so this is safe to call from finally blocks.
     */
    public void close(SQLiteDatabase db){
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
     * The cursor is closed first; the finally block closes the database even if closing the cursor
     * throws.
     */
    public void close(SQLiteDatabase db, Cursor c)
    {
        try
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // close database
            close(db);
        }
    }
}
