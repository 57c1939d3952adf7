/*
 * Reads the phone's call log through the platform call-log provider and turns its rows into
 * DialRecordData objects. createInstance builds a single shared instance that holds the Context
 * used for queries, and getInstance fetches it. getAllCallRecordByOneNum collects every record
 * whose number matches one number in several prefixed forms. queryAllCallRecordAndSave keeps one
 * record per number and publishes that map in GlobalData, and initCallListCursor returns a raw
 * cursor. The last two take the call table name saved by GuideProvider; when the first query
 * throws, they retry against "logs" and save that name so later calls start there.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog.Calls;

import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.provider.GuideProvider;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: CallRecordManager1
 * @Description: 通话信息处理类
 */
public class CallRecordManager1 {
    /**
     * Stays null until createInstance runs, so getInstance returns null before that.
     */
    private static CallRecordManager1 instance;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造函数
     */
    private CallRecordManager1(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the shared instance, so later getInstance callers get the new Context.
     */
    public static void createInstance(Context context) {
        instance = new CallRecordManager1(context);
    }

    public static CallRecordManager1 getInstance() {
        return instance;
    }

    /**
     * @方法说明：获取通话记录
     * @Title: getAllCallRecordByOneNum
     */

    @SuppressWarnings("deprecation")
    public ArrayList<DialRecordData> getAllCallRecordByOneNum(String num) {
        // Builds the result by running one IN query over twelve forms of the normalised number,
        // then copying each row that passes the main-number filter and the duplicate check;
        // returns an empty list for null or empty input.
        ArrayList<DialRecordData> reslut = new ArrayList<DialRecordData>();
        Cursor callRecordCursor = null;

        if (num == null || "".equals(num)) {
            return reslut;
        }

        // ecode is first passed through ContactUtil.remove86 and stripped of spaces; dashes are
        // removed only when the first character is '-', so "-12-34" becomes "1234" but "12-34"
        // keeps its dash.
        String ecode = num;
        ecode = ContactUtil.remove86(ecode);
        ecode = ecode.replace(" ", "");

        if (ecode.charAt(0) == '-') {
            ecode = ecode.replace("-", "");
        }
        HashMap<String, Object> lMap = new HashMap<String, Object>();

        // The twelve placeholders pair one to one with the twelve selection arguments below, so a
        // new form needs both a "?" and an argument; for ecode "5551234" the arguments include
        // "1258315551234" and "+865551234".
        String SELECTION = Calls.NUMBER + " in " + "(?,?,?,?,?,?,?,?,?,?,?,?)";
        // The first query also requires logtype 100 or 500; if it throws, the catch repeats it
        // without that filter, and that repeated query is not itself guarded, so its failure
        // propagates.
        try {
            callRecordCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION },

                    SELECTION + " AND (logtype=100 OR logtype=500) ", new String[] { ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode, "086" + ecode, "+86" + ecode, "86" + ecode,
                            "12593" + ecode, "12520" + ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode },

                    Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
            callRecordCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION },

                    SELECTION, new String[] { ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode, "086" + ecode, "+86" + ecode, "86" + ecode,
                            "12593" + ecode, "12520" + ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode },

                    Calls.DEFAULT_SORT_ORDER);
            e.printStackTrace();
        }
        /*
         * 游标为空时重新查询一遍
         */
        if (callRecordCursor == null) {
            // This repeat also drops the logtype filter.
            callRecordCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION },

                    SELECTION, new String[] { ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode, "086" + ecode, "+86" + ecode, "86" + ecode,
                            "12593" + ecode, "12520" + ecode, "12583" + 1 + ecode, "12583" + 2 + ecode, "12583" + 3 + ecode },

                    Calls.DEFAULT_SORT_ORDER);
        }
        if (null != callRecordCursor) {
            int cnumber = callRecordCursor.getCount();
            // Holds the concatenation of number, id and date for every row kept so far; a row is
            // skipped when its own concatenation already occurs in it, e.g. number "555", id "7",
            // date 1000 gives "55571000".
            String handleNumber = "";

            for (int i = 0; i < cnumber; i++) {

                callRecordCursor.moveToPosition(i);

                String strNumber = callRecordCursor.getString(1);
                // When the main-number state is false, only numbers starting with "12583" and
                // longer than six characters are kept: "125831" is dropped, "1258315" is kept.
                if (!GuideProvider.getMainNumberState(context)) {
                    if (!strNumber.startsWith("12583") || (!(strNumber.length() > 5 + 1)))
                        continue;
                }

                String name = callRecordCursor.getString(4);
                // A null or blank cached name falls back to the raw number.
                if (name == null || name.trim().equals("")) {
                    name = strNumber;
                }
                int conType = callRecordCursor.getInt(3);
                int duration = callRecordCursor.getInt(5);

                String id = callRecordCursor.getString(0);
                // DATE is read as a string and parsed, so a null or non-numeric value makes
                // Long.parseLong throw.
                long calllongDate = Long.parseLong(callRecordCursor.getString(2));
                if (handleNumber.contains(strNumber + id + calllongDate))
                    continue;
                handleNumber += strNumber + id + calllongDate;
                // The first argument is the ContactUtil.getNumber form of the number and the last
                // is the raw number from the row.
                reslut.add(new DialRecordData(
                ContactUtil.getNumber(strNumber),
                        name, conType, String.valueOf(calllongDate), duration, id, strNumber));

            }

            callRecordCursor.close();
        }

        Utils.allCallMessageMap = lMap;

        return reslut;
    }

    /**
     * 查询每个号码最新的一条通话记录并保存
     */

    @SuppressWarnings("deprecation")
    public HashMap<String, DialRecordData> queryAllCallRecordAndSave(Context ctx) {
        // Returns a map from raw number to record for rows whose DATE equals the latest DATE of
        // some number group; the map is also stored in GlobalData.allCallMessageMap whenever a
        // cursor is obtained.
        HashMap<String, DialRecordData> recordMap = new HashMap<String, DialRecordData>();
        Cursor callRecordCursor = null;
        int callLen = 0;
        // callLen stays 0 when the SDK string is null or empty; a non-numeric string makes
        // parseInt throw.
        if (Build.VERSION.SDK != null && !"".equals(Build.VERSION.SDK)) {
            callLen = Integer.parseInt(Build.VERSION.SDK);
        }

        // The saved table name is put directly into the subquery text, or "CALLS" when none is
        // saved; with "logs" saved the selection reads " ( DATE IN (SELECT MAX(DATE) FROM logs
        // GROUP BY NUMBER))".
        String tnword = GuideProvider.getCallTableName(ctx);
        String contTable = tnword;
        if (tnword == null) {
            contTable = "CALLS";
        }
        String strTblQuery;
        if (null != tnword) {// tnword不为null时，表取自记录
            if (callLen > 12) {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";
            } else {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";
            }
        } else {// tnword为null使用默认的
            if (callLen > 12) {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";

            } else {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";
            }
        }

        try {

            // The selection is a raw SQL subquery with no arguments, passed to the provider as it
            // is.
            callRecordCursor = ctx.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION }, strTblQuery, null, Calls.DEFAULT_SORT_ORDER);

        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时改用 logs 表
            if (callLen > 12) {
                // The retry below is not guarded, and "logs" is saved only after it returns
                // without throwing.
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))";
            } else {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))";
            }
            callRecordCursor = ctx.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME, Calls.DURATION }, strTblQuery, null, Calls.DEFAULT_SORT_ORDER);
            GuideProvider.saveCallTableName(ctx, "logs");
        }

        if (null != callRecordCursor) {
            int cnumber = callRecordCursor.getCount();

            for (int i = 0; i < cnumber; i++) {
                callRecordCursor.moveToPosition(i);
                String strNumber = callRecordCursor.getString(1);
                String name = callRecordCursor.getString(4);
                if (name == null || name.trim().equals("")) {
                    name = strNumber;
                }
                int conType = callRecordCursor.getInt(3);
                int duration = callRecordCursor.getInt(5);

                String id = callRecordCursor.getString(0);
                long calllongDate = Long.parseLong(callRecordCursor.getString(2));

                // Keys are raw numbers, so when several returned rows share a number the row read
                // last replaces the earlier ones; Calls.DEFAULT_SORT_ORDER returns rows newest
                // first.
                recordMap.put(strNumber, new DialRecordData(ContactUtil.getNumber(strNumber), name, conType, String
                        .valueOf(calllongDate), duration, id, strNumber));

            }
            // When the cursor is null, GlobalData is left unchanged and an empty map is returned.
            GlobalData.allCallMessageMap = recordMap;
            callRecordCursor.close();
        }

        return recordMap;

    }

    /**
     * @方法说明：初始化查询记录的游标
     * @Title: initCallListCursor
     */
    @SuppressWarnings("deprecation")
    public Cursor initCallListCursor() {
        // Returns an open cursor with five columns (_ID, NUMBER, DATE, TYPE, CACHED_NAME, without
        // DURATION), or null when the provider gives none; the caller owns it and must close it.
        Cursor callCursor = null;
        int sdk = 0;
        if (Build.VERSION.SDK != null && !"".equals(Build.VERSION.SDK)) {
            sdk = Integer.parseInt(Build.VERSION.SDK);
        }
        String tnword = GuideProvider.getCallTableName(context);
        String contTable = tnword;
        if (tnword == null) {
            contTable = "CALLS";
        }

        String strTblQuery;
        // With a saved table name, one _id per NUMBER is selected among rows whose logtype is 100
        // or 500; without one, rows whose DATE is the latest DATE of some number in CALLS are
        // selected.
        if (null != tnword) {
            if (sdk > 12) {
                strTblQuery = " ( _id IN (SELECT _id FROM " + contTable + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY NUMBER) ) ";
            } else {
                strTblQuery = " ( _id IN (SELECT _id FROM " + contTable + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY NUMBER) ) ";
            }
        } else {
            if (sdk > 12) {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";
            } else {
                strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + contTable + "  GROUP BY NUMBER))";
            }
        }

        try {
            callCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                    new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME }, strTblQuery,
                    null, Calls.DEFAULT_SORT_ORDER);


        } catch (Exception e) {
            // "logs" is saved only when the second query returns; if that also throws, the third
            // query uses CALLS, saves no name, and is not guarded, so its failure reaches the
            // caller.
            e.printStackTrace();
            // 先改用 logs 表，再失败则改用 CALLS 表
            if (sdk > 12) {
                strTblQuery = " ( _id IN (SELECT _id FROM " + "logs" + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY NUMBER) ) ";
            } else {
                strTblQuery = " ( _id IN (SELECT _id FROM " + "logs" + " WHERE logtype=100 OR logtype=500 "
                        + " GROUP BY NUMBER) ) ";
            }
            try {
                callCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                        new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME }, strTblQuery,
                        null, Calls.DEFAULT_SORT_ORDER);
                GuideProvider.saveCallTableName(context, "logs");
            } catch (Exception e1) {
                e1.printStackTrace();
                if (sdk > 12) {
                    strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER))";
                } else {
                    strTblQuery = " ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER))";
                }
                callCursor = context.getContentResolver().query(Calls.CONTENT_URI,
                        new String[] { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE, Calls.CACHED_NAME }, strTblQuery,
                        null, Calls.DEFAULT_SORT_ORDER);
            }
        }

        return callCursor;
    }

}
