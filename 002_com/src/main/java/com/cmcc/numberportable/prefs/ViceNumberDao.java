/*
 * Static data-access methods that read and write the viceinfo and vicecancel tables through
 * DbHelper. Each method opens its own helper and closes it in a finally block, so calls share no
 * open connection or other state. Rows in viceinfo move through business-status values:
 * insertViceNumber adds a row with status 2, markViceNumberFailed turns 2 into 3, and
 * deleteFailedViceNumber removes status-3 rows. syncViceNumbers replaces the status 2 and 1 rows
 * with a caller-supplied list, keeping some status 0 rows based on a 24-hour time stamp. Read
 * methods turn cursor rows into ViceNumberInfo objects; most write methods report success as a
 * boolean, and all catch and print exceptions from their database work.
 */
package com.cmcc.numberportable.prefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.db.DbHelper;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.log.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds only static methods and one constant, so callers never create an instance; every method
 * takes a Context to build its own DbHelper.
 */
@NBSInstrumented
public class ViceNumberDao {
    /**
     * Log tag built from the class name; only markViceNumberFailed writes with it.
     */
    private static final String TAG = ViceNumberDao.class.getSimpleName();

    /**
     * Returns the number of rows in viceinfo regardless of business status, or 0 when opening the
     * database or running the query throws.
     */
    public static int countViceNumbers(Context context) {
        int count = 0;
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            // count(*) yields exactly one row, so the loop below runs once and count ends up
            // holding that single value.
            String sql = String.format("select count(*) from  %s", "viceinfo");

            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            while (c.moveToNext()) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The catch returns 0 directly, so a failed query looks the same to callers as an
            // empty table.
            return 0;
        } finally {
            if (helper != null) {
                // Closing the helper in finally releases the database whether the count succeeded
                // or threw.
                helper.close();
            }
        }
        return count;
    }

    /**
     * Removes every viceinfo row of any status, leaving the vicecancel table untouched; true means
     * the delete ran without throwing, not that any rows existed.
     */
    public static boolean deleteAllViceNumbers(Context context) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // An empty bind array matches the statement, which has no placeholders.
            Object[] params = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from viceinfo ", params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "delete from viceinfo ", params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(helper != null){
                helper.close();
            }
        }
        // Reached only after an exception, because the success path returns true inside the try.
        return false;
    }

    /**
     * Builds a list whose first entry is always a synthetic main-number item, followed by viceinfo
     * rows. containsMain chooses between all rows unsorted and only status-1 rows sorted by
     * calling id; containsInActivity decides whether rows with reserve type "1" are kept.
     */
    public static ArrayList<ViceNumberInfo> getAllViceNumbers(Context context, boolean containsMain,
                                                              boolean containsInActivity) {
        ArrayList<ViceNumberInfo> allViceList = new ArrayList<>();
        DbHelper helper = null;
        try {
            // The main-number entry is added before the database opens, so even when the query
            // throws the caller still gets a one-element list.
            ViceNumberInfo mainNumberInfo = new ViceNumberInfo();
            // Number comes from settings while CallingID and NickName come from
            // ToggleEnum.TOGGLE_MAIN, so this entry is not backed by any viceinfo row.
            mainNumberInfo.Number = SettingUtil.getMainNumber(context);
            mainNumberInfo.CallingID = ToggleEnum.TOGGLE_MAIN.toggleId;
            mainNumberInfo.NickName = ToggleEnum.TOGGLE_MAIN.toggleTitle;
            allViceList.add(mainNumberInfo);

            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            String sql;
            // With containsMain true the query has no status filter or ordering, so rows of every
            // business status come back in table order.
            if (containsMain) {
                sql = String.format("select * from %s", "viceinfo");
            } else {
                // Only business status 1 passes here, ordered by calling id ascending; for example
                // ids "3", "1", "2" come back as 1, 2, 3.
                sql = String.format("select * from %s where %s=1 order by %s asc",
                        "viceinfo",
                        ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                        ViceNumberInfo.ViceNumberInofColumns.CALLINGID);
            }
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, null);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            while (c.moveToNext()) {
                ViceNumberInfo info = new ViceNumberInfo();
                // Columns are looked up by name, so the read does not depend on column order in
                // the table; timing, tariff and time fields are not filled here.
                info.Number = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                info.CallingID = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                info.NickName = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                info.bussinessStatus = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                info.state = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.STATE));
                info.reserveType = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TYPE));
                info.reserveTime = c
                        .getInt(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TIME));
                // A row whose reserve type is exactly "1" is skipped unless containsInActivity is
                // true; a null reserve type never matches, so such rows are kept.
                if (!containsInActivity && "1".equals(info.reserveType)) {
                    continue;
                }

                allViceList.add(info);
            }
            c.close();
        } catch (Exception e) {
            // On an exception the list keeps whatever rows were already added, unlike the
            // by-status and by-calling-id reads which start over with an empty list.
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return allViceList;
    }

    /**
     * Returns status-1 rows whose calling id equals callingId, filling only number, calling id,
     * nickname and business status; an empty list means no match or a failed query.
     */
    public static ArrayList<ViceNumberInfo> getViceNumbersByCallingId(Context context, String callingId) {
        ArrayList<ViceNumberInfo> list = new ArrayList<>();
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            // Both values go in as bound parameters, so callingId is never pasted into the SQL
            // text.
            String sql = String.format("select * from  %s where %s=? and %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.CALLINGID);

            // The status is bound as the string "1"; the first element pairs with the status
            // placeholder and the second with the calling-id placeholder, matching their order in
            // the statement.
            String[] args = new String[]{"1", callingId};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, args);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            while (c.moveToNext()) {
                ViceNumberInfo info = new ViceNumberInfo();
                info.Number = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                info.CallingID = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                info.NickName = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                info.bussinessStatus = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                list.add(info);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Replacing the list discards any rows read before the failure, so callers see either
            // the full result or nothing.
            list = new ArrayList<>();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    /**
     * Deletes the row for the given number only while its business status is 3, the value
     * markViceNumberFailed sets; rows in any other status are left alone.
     */
    public static boolean deleteFailedViceNumber(Context context, String number) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("delete from %s where %s=3 and %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // The number is bound as the one placeholder; the status 3 is fixed in the SQL text.
            Object[] params = new Object[]{number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Writes the STATUS column, which is separate from the business-status column, as "1" or "0"
     * and stamps TIME with the current epoch milliseconds for every row with this number.
     */
    public static boolean updateViceStatus(Context context, String number, boolean status) {
        // The boolean maps to 1 for true and 0 for false, then is bound as the string "1" or "0".
        int userStatus = status ? 1 : 0;
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("update  %s set %s=?,%s=? where %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.STATUS,
                    ViceNumberInfo.ViceNumberInofColumns.TIME,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // Parameter order must follow the placeholders: status, time, then number in the where
            // clause.
            Object[] params = new Object[]{String.valueOf(userStatus),
                    new Date().getTime(), number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Rebuilds viceinfo from newSubList in a fixed order: delete status-2 rows, sort out status-0
     * rows, delete status-1 rows, then insert whatever is left in the list. It returns true even
     * when the insert step throws, and it may remove entries from the caller's newSubList.
     */
    public static boolean syncViceNumbers(Context context, ArrayList<ViceNumberInfo> newSubList) {
        // Status-2 rows are read without the reserve-type filter off, so reserve type "1" rows are
        // skipped here and not deleted.
        ArrayList<ViceNumberInfo> pendingSubList = getViceNumbersByStatus(context, 2, false);
        for (ViceNumberInfo pendingInfo : pendingSubList) {
            // Each delete opens and closes its own helper, so n pending rows cost n separate
            // database opens.
            deleteViceNumber(context, pendingInfo.Number);
        }

        // Status-0 records are deleted when missing from the new list or past the time check;
        // otherwise they are kept and left out of the insert below
        ArrayList<ViceNumberInfo> invalidSubList = getViceNumbersByStatus(context, 0, true);
        // invalidInfo.time comes from getViceNumbersByStatus, which is the only reader here that
        // loads the TIME column this check needs.
        for (ViceNumberInfo invalidInfo : invalidSubList) {
            if (!containsNumber(newSubList, invalidInfo.Number)) {
                deleteViceNumber(context, invalidInfo.Number);
            } else if (new Date().getTime() - invalidInfo.time > 86400000L) {
                // 86400000 ms is 24 hours; a row stamped 25 hours ago is deleted, while one
                // stamped 2 hours ago falls through to the else branch.
                deleteViceNumber(context, invalidInfo.Number);
            } else {
                // removeNumber edits newSubList in place, so the kept status-0 row stays in the
                // table and its number is not inserted again below.
                newSubList = removeNumber(newSubList, invalidInfo.Number);
            }

        }
        // Status-1 rows are cleared after the status-0 pass so the insert below does not add a
        // second copy of a number that was active before.
        deleteActiveViceNumbers(context);

        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // One statement per entry, all on one writable connection with no enclosing
            // transaction, so an exception midway leaves the rows inserted so far in place.
            for (ViceNumberInfo info : newSubList) {
                String sql = String
                        .format("insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                "viceinfo",
                                ViceNumberInfo.ViceNumberInofColumns.NUMBER,
                                ViceNumberInfo.ViceNumberInofColumns.CALLINGID,
                                ViceNumberInfo.ViceNumberInofColumns.NICKNAME,
                                ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                                ViceNumberInfo.ViceNumberInofColumns.STATE,
                                ViceNumberInfo.ViceNumberInofColumns.TIMING1,
                                ViceNumberInfo.ViceNumberInofColumns.TIMING2,
                                ViceNumberInfo.ViceNumberInofColumns.EXPIRETIME,
                                ViceNumberInfo.ViceNumberInofColumns.TARIFFID,
                                ViceNumberInfo.ViceNumberInofColumns.SMRZ_FLAG,
                                ViceNumberInfo.ViceNumberInofColumns.SERVIDTOMOD,
                                ViceNumberInfo.ViceNumberInofColumns.YYXXFLAG,
                                ViceNumberInfo.ViceNumberInofColumns.YYXXNUM,
                                ViceNumberInfo.ViceNumberInofColumns.ACTIVITY_ID,
                                ViceNumberInfo.ViceNumberInofColumns.RESERVE_TYPE,
                                ViceNumberInfo.ViceNumberInofColumns.RESERVE_TIME);

                // Sixteen values in the same order as the sixteen columns named above; reserveTime
                // is an int while the others come from ViceNumberInfo fields as they are.
                Object[] params = new Object[]{info.Number, info.CallingID,
                        info.NickName, info.bussinessStatus, info.state,
                        info.timing1, info.timing2, info.expireTime,
                        info.tariffID, info.smrzFlag, info.ServIDToMod,
                        info.yyxxflag, info.yyxxnum, info.activityId,
                        info.reserveType, info.reserveTime};

                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql, params);
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, sql, params);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        // Fixed true: a failed insert is only printed, so callers cannot tell a partial sync from
        // a complete one.
        return true;
    }

    /**
     * Reads viceinfo rows sorted by calling id, filling every field including TIME. A subStatus of
     * -2 returns all rows; any other value keeps only rows whose business status equals it.
     * containsInActivity false drops rows with reserve type "1".
     */
    public static ArrayList<ViceNumberInfo> getViceNumbersByStatus(Context context, int subStatus,
                                                                   boolean containsInActivity) {
        ArrayList<ViceNumberInfo> list = new ArrayList<>();
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c;
            // -2 is the value that turns off the status filter; for example
            // getViceNumbersByStatus(ctx, -2, true) returns every row in calling-id order.
            if (subStatus == -2) {
                String sql = String.format("select * from %s order by %s asc",
                        "viceinfo",
                        ViceNumberInfo.ViceNumberInofColumns.CALLINGID);
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, null);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            } else {
                // subStatus is an int concatenated into the SQL text, so for 2 the where clause
                // reads as business status equals 2.
                String sql = String.format(
                        "select * from %s where %s=" + subStatus+" order by %s asc",
                        "viceinfo",
                        ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                        ViceNumberInfo.ViceNumberInofColumns.CALLINGID);
                if (!(db instanceof SQLiteDatabase)) {
                    c = db.rawQuery(sql, null);
                } else {
                    c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
                }
            }

            while (c.moveToNext()) {

                ViceNumberInfo info = new ViceNumberInfo();

                info.Number = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NUMBER));
                info.CallingID = c.getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.CALLINGID));
                info.NickName = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.NICKNAME));
                info.bussinessStatus = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS));
                info.state = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.STATE));
                info.timing1 = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIMING1));
                info.timing2 = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIMING2));
                info.expireTime = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.EXPIRETIME));
                info.tariffID = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TARIFFID));
                info.smrzFlag = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.SMRZ_FLAG));
                info.ServIDToMod = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.SERVIDTOMOD));
                info.yyxxflag = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.YYXXFLAG));
                info.yyxxnum = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.YYXXNUM));
                info.activityId = c.getString(c
                        .getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.ACTIVITY_ID));
                info.reserveType = c
                        .getString(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TYPE));
                info.reserveTime = c
                        .getInt(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.RESERVE_TIME));
                // time is read as a long, matching the epoch-millisecond values written by the
                // update and insert methods.
                info.time = c.getLong(c.getColumnIndex(ViceNumberInfo.ViceNumberInofColumns.TIME));
                // The reserve-type check happens after all columns are read, so skipped rows still
                // cost a full read.
                if (!containsInActivity && "1".equals(info.reserveType)) {
                    continue;
                }

                list.add(info);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards the partial list, so an empty result can mean either no rows
            // or a failed read.
            list = new ArrayList<>();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return list;
    }

    /**
     * Linear scan comparing each entry's Number to number with equals; returns on the first match.
     */
    private static boolean containsNumber(ArrayList<ViceNumberInfo> newSubList, String number) {
        for (ViceNumberInfo info : newSubList) {
            if (info.Number.equals(number)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes every viceinfo row with this number regardless of status, used by syncViceNumbers;
     * errors are printed and not reported to the caller.
     */
    private static void deleteViceNumber(Context context, String number) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("delete from %s where %s=?",
                    "viceinfo", ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            Object[] params = new Object[]{number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Removes entries with a matching number from the given list itself and returns that same list
     * object, so the caller's reference sees the change.
     */
    private static ArrayList<ViceNumberInfo> removeNumber(ArrayList<ViceNumberInfo> newSubList,
                                                          String number) {
        for (int i = 0; i < newSubList.size(); i++) {
            ViceNumberInfo info = newSubList.get(i);
            if (info.Number.equals(number)) {
                // remove(Object) drops the first element equal to info, which here is the element
                // at index i.
                newSubList.remove(info);
            }
        }
        return newSubList;
    }

    /**
     * Clears all business-status 1 rows; called by syncViceNumbers just before the new list is
     * inserted.
     */
    private static boolean deleteActiveViceNumbers(Context context) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The status value is written into the SQL text, so this uses the execSQL form without
            // bind arguments.
            String sql = String.format("delete from %s where %s=1",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS);
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Deletes rows whose business status is below 2, that is status 0 and 1 in the values this
     * class writes, while pending 2 and failed 3 rows stay.
     */
    public static boolean deleteInvalidViceNumbers(Context context) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("delete from %s where %s<2",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS);
            Object[] params = new Object[0];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Sets business status to 3 for this number only when its current status is 2, so a row that
     * is already active or failed is not changed.
     */
    public static boolean markViceNumberFailed(Context context, String number) {

        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The business-status column appears twice: once as the value to set and once in the
            // where clause, matching the first two placeholders.
            String sql = String.format("update  %s set %s=? where %s=? and %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // Bound in placeholder order: 3 is the new status, 2 the required current status, then
            // the number.
            Object[] params = new Object[]{3, 2, number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            // The log line is written after execSQL returns, whether or not any row matched.
            Log.d(TAG, "updateViceToFail number=" + number);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Adds a row with business status 2 and the current time for number; calling it twice for the
     * same number adds a second row unless the table schema prevents it.
     */
    public static boolean insertViceNumber(Context context, String number) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // %S upper-cases the TIME column name; SQLite matches column names without regard to
            // case, so it still names the same column.
            String sql = String.format("insert into %s(%s,%s,%S) values(?,?,?)",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER,
                    ViceNumberInfo.ViceNumberInofColumns.TIME);
            // Values follow the column order: status 2, number, then epoch milliseconds from the
            // current Date.
            Object[] params = new Object[]{2, number, new Date().getTime()};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Deletes every viceinfo row with this number in any status and returns true when the
     * statement ran, even if no row matched.
     */
    public static boolean removeViceNumber(Context context, String number) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("delete from %s where %s=?",
                    "viceinfo", ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            Object[] params = new Object[]{number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Inserts a calling id and number pair into the vicecancel table; nothing is returned, so a
     * failed insert is visible only in the printed stack trace.
     */
    public static void addCancelRecord(String callingID, String number, Context context) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only two columns are set, so any other vicecancel columns take their table defaults.
            String sql = String.format("insert into %s(%s,%s) values(?,?)",
                    "vicecancel",
                    ViceNumberInfo.ViceNumberInofColumns.CALLINGID,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            Object[] params = new Object[]{callingID, number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Replaces the business status of every row with this number and stamps TIME, which affects
     * the 24-hour check in syncViceNumbers for status-0 rows.
     */
    public static boolean updateBussinessStatus(Context context, String number, String status) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("update  %s set %s=?,%s=? where %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.BUSSNESSSTATUS,
                    ViceNumberInfo.ViceNumberInofColumns.TIME,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // status is bound as passed, so callers choose the exact stored value, for example "1"
            // or "3".
            Object[] params = new Object[]{status, new Date().getTime(), number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Writes smrzFlag and the current time for every row with this number; returns false only when
     * the statement throws.
     */
    public static boolean updateSmrzFlag(Context context, String number, String smrzFlag) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("update  %s set %s=?,%s=? where %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.SMRZ_FLAG,
                    ViceNumberInfo.ViceNumberInofColumns.TIME, ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // Updating TIME here also restarts the 24-hour window syncViceNumbers applies to
            // status-0 rows.
            Object[] params = new Object[]{smrzFlag, new Date().getTime(), number};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

    /**
     * Deletes vicecancel rows whose NUMBER column ends with callingID, not rows matched on the
     * calling-id column.
     */
    public static void removeCancelRecords(String callingID, Context context) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("delete from %s where %s like ?",
                    "vicecancel",
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // The leading % makes a suffix match: callingID "5" matches numbers "5" and "1005" but
            // not "51"; any % or _ inside callingID also acts as a LIKE wildcard.
            String[] params = new String[]{"%" + callingID};

            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Sets the nickname on every viceinfo row with this number in any status; the time stamp is
     * left unchanged.
     */
    public static boolean updateNickName(Context context, String ViceNumber, String nickName) {
        DbHelper helper = null;
        try {
            helper = new DbHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = String.format("update  %s set %s=? where %s=?",
                    "viceinfo",
                    ViceNumberInfo.ViceNumberInofColumns.NICKNAME,
                    ViceNumberInfo.ViceNumberInofColumns.NUMBER);
            // Bound in placeholder order: new nickname first, then the number for the where
            // clause.
            Object[] params = new Object[]{nickName, ViceNumber};
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql, params);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, sql, params);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (helper != null) {
                helper.close();
            }
        }
        return false;
    }

}
