/*
 * Queries the Android call log through ContentResolver and turns the rows into cursors, per-number
 * counts and record lists for the app's call screens. One shared instance, built by createInstance
 * and then fetched through getInstance, holds the Context used by the methods that take no Context
 * of their own. Four public methods take the call table name stored by GuideProvider, defaulting
 * to CALLS, and keep one row per number through a sub-select in the selection. When a query
 * throws, they retry against logs, and a successful retry stores logs back through GuideProvider
 * so later queries start from it. Results are also published to shared maps in Utils and
 * GlobalData.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.ContactSmart;
import com.cmcc.numberportable.bean.DialRecordData;
import com.cmcc.numberportable.callrecord.Utils;
import com.cmcc.numberportable.provider.GuideProvider;
import com.welnodor.contactmanager.FindBelongTo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one shared instance: getInstance returns null until createInstance has run, and each later
 * createInstance replaces the instance and its Context.
 */
public class CallRecordManager {
    private static CallRecordManager instance;
    /**
     * Context for every ContentResolver and GuideProvider call here, except in getCallNum and
     * queryAllCallRecordAndSave, whose Context parameter hides this field.
     */
    private Context context;

    /**
     * Private, so instances come only from createInstance.
     */
    private CallRecordManager(Context context) {
        this.context = context;
    }

    public static void createInstance(Context context) {
        instance = new CallRecordManager(context);
    }

    public static CallRecordManager getInstance() {
        return instance;
    }

    /**
     * @Title initCallListCursor
     * @Description: 最基础的查询 主界面--通话界面
     */
    public Cursor initCallListCursor() {
        Cursor cursor = null;
        // Build.VERSION.SDK is the API level as a string; version stays 0 when that string is null
        // or empty.
        int version = 0;
        if (!(Build.VERSION.SDK == null || "".equals(Build.VERSION.SDK))) {
            version = Integer.parseInt(Build.VERSION.SDK);
        }
        // A stored table name wins, otherwise CALLS is named; tableNameTemp is kept apart because
        // its nullness, not tableName, picks the shape of the selection.
        String tableNameTemp = GuideProvider.getCallTableName(context);
        String tableName = "CALLS";
        if (tableNameTemp != null) {
            tableName = tableNameTemp;
        }

        StringBuffer selection = null;
        // With a stored name, the selection keeps rows whose _id is the one GROUP BY returns for
        // each NUMBER among rows with logtype 100 or 500.
        if (tableNameTemp != null) {
            selection = new StringBuffer();
            if (version > 12) {
                selection
                        .append(" ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500 " +
                                " GROUP BY NUMBER) ) ");
            } else {
                selection
                        .append(" ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500 " +
                                " GROUP BY NUMBER) ) ");
            }
        } else {
            // Without a stored name, a row passes when its DATE equals the latest DATE of some
            // number's group; numbers A (last call at 500) and B (last call at 900) keep the rows
            // dated 500 and 900. The test compares dates only, not numbers.
            selection = new StringBuffer();
            if (version > 12) {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            } else {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            }
        }

        try {
            // Rows come back newest first with five columns and no DURATION, so callers of this
            // overload cannot read call length from the cursor.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME}, selection.toString(), null, CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时改用 logs 表
            try {
                // The logs selection repeats the logtype filter against the table named logs.
                StringBuffer selection2 = new StringBuffer();
                if (version > 12) {
                    selection2
                            .append(" ( _id IN (SELECT _id FROM " + "logs"
                                    + " WHERE logtype=100 OR logtype=500 "
                                    + " GROUP BY NUMBER) ) ");
                } else {
                    selection2
                            .append(" ( _id IN (SELECT _id FROM " + "logs"
                                    + " WHERE logtype=100 OR logtype=500 "
                                    + " GROUP BY NUMBER) ) ");
                }
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                                CallLog.Calls.CACHED_NAME}, selection2.toString(), null, CallLog.Calls.DATE + " DESC");
                // Runs only after the logs query returns, so a failing logs query leaves the
                // stored name as it was.
                GuideProvider.saveCallTableName(context, "logs");
            } catch (Exception ee) {
                ee.printStackTrace();
                // 再改用 CALLS 表
                StringBuffer selection2 = new StringBuffer();
                if (version > 12) {
                    selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER))");
                } else {
                    selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER))");
                }
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                                CallLog.Calls.CACHED_NAME},
                        selection2.toString(), null, CallLog.Calls.DATE + " DESC");
            }
        }
        // May be null if the provider returns null; the caller owns the cursor and must close it.
        return cursor;
    }

    /**
     * @Title initCallListCursor
     * @Description: 按座机查询通话记录：主界面--通话界面
     * @param areaCode
     * @return
     */
    public Cursor initCallListCursor(String areaCode) {
        Cursor cursor = null;
        // An empty or null area code returns null with no query, so callers must handle a null
        // cursor.
        if (TextUtils.isEmpty(areaCode)) {
            // 若区号为空，不进行查询
            return cursor;
        }
        String like = "";
        // Chooses a filter appended inside the outer parentheses: -3 keeps numbers starting
        // 125831, 125832 or 125833 and longer than eight characters, -2 adds nothing, 0 excludes
        // those three prefixes, and any other code keeps numbers starting with 12583 plus the
        // code, so areaCode 2 gives number LIKE '125832%'.
        if (areaCode.equals("-3")) {
            like = "  AND (number LIKE '125831%' OR number LIKE '125832%' OR number LIKE '125833%') AND LENGTH(number)>8";
        } else if (areaCode.equals("-2")) {
            like = "";
        } else if (areaCode.equals("-1")) {
            like = "  AND number";
        } else if (areaCode.equals("0")) {
            like = "  AND " + " number NOT LIKE '" + "125831" + "%' " + " AND number NOT LIKE '" + "125832" + "%' "
                    + " AND number NOT LIKE '" + "125833" + "%' ";
        } else {
            like = " AND " + " number LIKE '" + "12583" + areaCode + "%'";
        }
        int version = 0;
        if (!(Build.VERSION.SDK == null || "".equals(Build.VERSION.SDK))) {
            version = Integer.parseInt(Build.VERSION.SDK);
        }

        String tableNameTemp = GuideProvider.getCallTableName(context);
        String tableName = "CALLS";
        if (tableNameTemp != null) {
            tableName = tableNameTemp;
        }
        StringBuffer selection = null;
        if (tableNameTemp != null) {
            selection = new StringBuffer();
            if (version > 12) {
                // Because like follows the sub-select's closing parenthesis, it filters the outer
                // rows after one row per number was chosen, not the rows GROUP BY sees.
                selection.append(" ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500 " +
                        " GROUP BY NUMBER) " + like + ") ");
            } else {
                selection.append(" ( _id IN (SELECT _id FROM " + tableName + " WHERE logtype=100 OR logtype=500 " +
                        " GROUP BY NUMBER) " + like + ") ");
            }
        } else {
            selection = new StringBuffer();
            if (version > 12) {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER) " + like + ")");
            } else {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER) " + like + ")");
            }
        }

        try {
            // This overload also projects DURATION, which noRepeat reads by name; a cursor without
            // it would make noRepeat fail.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection.toString(), null,
                    CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时改用 logs 表
            StringBuffer selection2 = null;
            try {
                selection2 = new StringBuffer();
                if (version > 12) {
                    selection2.append(" ( _id IN (SELECT _id FROM " + "logs" + " WHERE logtype=100 OR logtype=500 " +
                            " GROUP BY NUMBER) " + like + ") ");
                } else {
                    selection2.append(" ( _id IN (SELECT _id FROM " + "logs" + " WHERE logtype=100 OR logtype=500 " +
                            " GROUP BY NUMBER) " + like + ") ");
                }
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                                CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection2.toString(), null,
                        CallLog.Calls.DATE + " DESC");
                // Stored only when the logs query itself returned.
                GuideProvider.saveCallTableName(context, "logs");
            } catch (Exception ee) {
                // 再改用 CALLS 表
                ee.printStackTrace();
                selection2 = new StringBuffer();
                if (version > 12) {
                    selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER) "
                            + like + ")");
                } else {
                    selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "CALLS" + "  GROUP BY NUMBER) "
                            + like + ")");
                }
                // Unguarded like the other final attempt: an exception here skips noRepeat and
                // reaches the caller.
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                                CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION},
                        selection2.toString(), null, CallLog.Calls.DATE + " DESC");
            }
        }
        // 去除重复的电话号码
        cursor = noRepeat(cursor);
        // noRepeat has already closed the provider cursor and swapped in an in-memory copy; a null
        // provider cursor becomes an empty MatrixCursor, so this overload returns null only for an
        // empty area code.
        return cursor;
    }

    /**
     * 去除重复的电话号码
     *
     * @param cursor
     * @return
     */
    private Cursor noRepeat(Cursor cursor) {
        // Rows are copied into ContactSmart objects and only then into the MatrixCursor; since the
        // input is sorted by DATE descending, the first and newest row for each number is the one
        // kept.
        List<ContactSmart> list = new ArrayList<ContactSmart>();
        List<String> repeatlst = new ArrayList<String>();

        // Order must match the values in addRow below; the input must carry every one of these
        // columns, since getColumnIndex returns -1 for a missing column and reading that index
        // fails.
        String[] columns = {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION};
        MatrixCursor result = new MatrixCursor(columns);
        ContactSmart contactSmart;
        // Only a non-empty input is read and closed here.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                contactSmart = new ContactSmart();
                contactSmart.setContactId(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
                // TYPE is read as text and parsed, so a null or non-numeric TYPE throws
                // NumberFormatException.
                contactSmart.setCallRecordType(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.TYPE))));
                contactSmart.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                // 此处用来记录duration时间，并未记录id
                contactSmart.setCallRecordId(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                String date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));

                contactSmart.setNumber(number);
                contactSmart.setDate(date);
                // noRepeatNumber both checks and records the number in one call, so repeatlst
                // grows with every row.
                if (noRepeatNumber(repeatlst, number)) {
                    list.add(contactSmart);
                }
            }
            cursor.close();
        }

        if (list != null && list.size() > 0) {
            for (ContactSmart data : list) {
                // TYPE turns back into text through + "", and the last column takes
                // getCallRecordId, which holds DURATION as set above.
                result.addRow(new String[] {data.getContactId(), data.getNumber(), data.getDate(),
                        data.getCallRecordType() + "", data.getName(), data.getCallRecordId()});
            }
        }
        repeatlst.clear();

        return result;
    }

    /**
     * @Title: noRepeatNumber
     * @Description: 去除重复的number
     */
    private boolean noRepeatNumber(List<String> list, String addNum) {
        // Returns false when addNum is already in list and true otherwise, and appends addNum
        // either way. Example: list [A], addNum A gives false and list [A, A]; then addNum B gives
        // true and list [A, A, B]. The first match breaks the loop, so a match anywhere yields
        // false. Lookup is linear, so n rows cost O(n²) comparisons.
        boolean result = true;
        if (list.size() == 0) {
            list.add(addNum);
            result = true;
        } else {
            for (int i = 0; i < list.size(); i++) {
                // equals is called on the stored entry, so a null number stored first makes the
                // next call throw NullPointerException.
                if (list.get(i).equals(addNum)) {
                    result = false;
                    break;
                } else {
                    result = true;
                }
            }
            list.add(addNum);
        }
        return result;
    }

    /**
     * @Title initCallListCursorlitmit
     * @Description: 最基础的查询 选择界面---最近联系人
     */
    public Cursor initCallListCursorlitmit() {
        Cursor cursor;
        // The same MAX(DATE) per-number filter is built whether or not a name is stored; only the
        // table named changes.
        StringBuffer selection2 = new StringBuffer();
        int version = 0;
        if (!(Build.VERSION.SDK == null || "".equals(Build.VERSION.SDK))) {
            version = Integer.parseInt(Build.VERSION.SDK);
        }
        String tableNameTemp = GuideProvider.getCallTableName(context);
        String tableName = "CALLS";
        if (tableNameTemp != null) {
            tableName = tableNameTemp;
        }
        if (tableNameTemp != null) {
            if (version > 12) {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            } else {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            }
        } else {
            if (version > 12) {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            } else {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            }
        }
        try {
            // There is no logtype filter here, so any row that is the latest for its number can
            // appear, in DATE-descending order.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection2.toString(), null,
                    CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            // The logs retry is not wrapped: if it throws, the exception reaches the caller and
            // saveCallTableName is skipped.
            e.printStackTrace();
            // 查询失败时改用 logs 表
            if (version > 12) {
                selection2 = new StringBuffer();
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))");
            } else {
                selection2 = new StringBuffer();
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))");
            }
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection2.toString(), null,
                    CallLog.Calls.DATE + " DESC");
            GuideProvider.saveCallTableName(context, "logs");
        }
        // Returns the provider cursor as is, possibly null; the caller must close it.
        return cursor;
    }

    /**
     * 获取所有通话UI所需数据
     *
     * @param map
     * @param context
     * @return
     */
    public HashMap<String, Integer> getCallNum(Map<String, String> map, Context context) {
        // Keys are numbers with one prefix removed, values are call counts; map, supplied by the
        // caller, gains a place string for each new number.
        HashMap<String, Integer> callNumMap = new HashMap<String, Integer>();
        Cursor num = null;
        try {
            // Keeps rows with logtype 100 or 500; if that throws or yields null, the query runs
            // again with no selection, so every row is counted.
            num = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER},
                    " (logtype=100 OR logtype=500) ", null, CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            // This retry is not wrapped, so an exception here reaches the caller.
            num = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER},
                    null, null, CallLog.Calls.DATE + " DESC");
            e.printStackTrace();
        }
        if (num == null) {
            num = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER},
                    null, null, CallLog.Calls.DATE + " DESC");
        }
        if (null != num) {
            while (num.moveToNext()) {
                // Each row tries 086, +86, 86, 12593, 12520, 125831, 125832 and 125833 in turn;
                // the first number-minus-prefix that is already a key gains one. Otherwise a new
                // key starts at 1 with a leading prefix removed. Example: "+8613912345678" first
                // gives key "13912345678" with 1; a later "13912345678" is unchanged by
                // replaceFirst("086"), matches that key and makes it 2.
                if (null != num.getString(0)) {
                    // replaceFirst removes the first match anywhere in the number, while the
                    // fallback pattern is anchored with ^, so the two paths can make different
                    // keys for one number.
                    if (callNumMap.containsKey(num.getString(0).replaceFirst("086", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("086", ""),
                                callNumMap.get(num.getString(0).replaceFirst("086", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("\\+86", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("\\+86", ""),
                                callNumMap.get(num.getString(0).replaceFirst("\\+86", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("86", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("86", ""),
                                callNumMap.get(num.getString(0).replaceFirst("86", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("12593", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("12593", ""),
                                callNumMap.get(num.getString(0).replaceFirst("12593", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("12520", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("12520", ""),
                                callNumMap.get(num.getString(0).replaceFirst("12520", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("125831", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("125831", ""),
                                callNumMap.get(num.getString(0).replaceFirst("125831", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("125832", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("125832", ""),
                                callNumMap.get(num.getString(0).replaceFirst("125832", "")) + 1);
                    } else if (callNumMap.containsKey(num.getString(0).replaceFirst("125833", ""))) {
                        callNumMap.put(num.getString(0).replaceFirst("125833", ""),
                                callNumMap.get(num.getString(0).replaceFirst("125833", "")) + 1);
                    } else {
                        callNumMap.put(
                                num.getString(0).replaceAll("^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)", ""),
                                1);
                    }
                    // phone, the key for map, adds an unanchored 12583 plus one character of the
                    // class [1,2,3] that can match anywhere, so it can differ from the count key.
                    String phone = num.getString(0).replaceAll(
                            "^(\\+86)|^(086)|^(86)|^(12593)|^(12520)|^(125831)|^(125832)|^(125833)|(12583[1,2,3])", "");
                    // Each phone not yet in map is looked up once through FindBelongTo; entries
                    // the caller put in map beforehand are reused.
                    if (!map.containsKey(phone)) {
                        String place = FindBelongTo.getAddressByNumber(ContactUtil.getNumber(phone), context);
                        map.put(phone, place);
                    }
                }
            }
        }
        // The cursor is closed here only on a normal exit; an exception above skips this.
        if (num != null && !num.isClosed()) {
            num.close();
        }
        // The same map object is published, so later changes made by the caller through map are
        // seen through Utils.allCallPlaceMap.
        Utils.allCallPlaceMap = map;
        return callNumMap;
    }

    /**
     * @param number
     * @return
     * @Title: getAllCallRecordByOneNum
     * @Description: 根据number查询出所有的通话记录
     */
    public ArrayList<DialRecordData> getAllCallRecordByOneNum(String number) {
        ArrayList<DialRecordData> recordList = new ArrayList<DialRecordData>();
        HashMap<String, Object> quickReadMap = new HashMap<>();

        // Null or empty input returns an empty list, never null.
        if (null == number || "".equals(number)) {
            return recordList;
        }
        Cursor num = null;
        // A leading '-' removes every '-', so "-123-45" becomes "12345"; if the spaces removed
        // leave an empty string, charAt(0) throws StringIndexOutOfBoundsException.
        String phoneNum = ContactUtil.remove86(number).replace(" ", "");
        char first = phoneNum.charAt(0);
        if (first == '-') {
            phoneNum = phoneNum.replace("-", "");
        }
        try {
            // Matches the stored number exactly, bare or with any listed prefix; the values travel
            // as selection arguments, and the twelve placeholders must stay paired with the twelve
            // values.
            num = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION},
                    CallLog.Calls.NUMBER + " in (?,?,?,?,?,?,?,?,?,?,?,?)" +
                            " AND (logtype=100 OR logtype=500) ",
                    new String[] {phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum,
                            "086" + phoneNum, "+86" + phoneNum, "86" + phoneNum, "12593" + phoneNum, "12520" +
                            phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum},
                    CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            // The retry drops the logtype filter and is not wrapped, so an exception here reaches
            // the caller.
            num = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION},
                    CallLog.Calls.NUMBER + " in (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[] {phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum,
                            "086" + phoneNum, "+86" + phoneNum, "86" + phoneNum, "12593" + phoneNum, "12520" +
                            phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum},
                    CallLog.Calls.DATE + " DESC");
            e.printStackTrace();
        }

        // A null result gets one more try without the logtype filter.
        if (num == null) {
            num = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION},
                    CallLog.Calls.NUMBER + " in (?,?,?,?,?,?,?,?,?,?,?,?)",
                    new String[] {phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum,
                            "086" + phoneNum, "+86" + phoneNum, "86" + phoneNum, "12593" + phoneNum, "12520" +
                            phoneNum, "125831" + phoneNum, "125832" + phoneNum, "125833" + phoneNum},
                    CallLog.Calls.DATE + " DESC");
        }

        if (num != null) {
            int count = num.getCount();

            // numTemp collects number + id + date for each kept row, so a row whose key already
            // occurs in it is skipped; number 13912345678, id 7 and date 1000 give
            // "1391234567871000".
            String numTemp = "";
            for (int i = 0; i < count; i++) {
                num.moveToPosition(i);
                // 12583 副号记录始终保留，其余记录受状态控制
                String curNum = num.getString(1);
                // getMainSmsState is read again for every row; when it is false, only numbers
                // starting with 12583 and longer than six characters stay, so "125831" alone is
                // dropped and "1258311234" kept.
                if (GuideProvider.getMainSmsState(context) ||
                        (curNum.startsWith("12583") && curNum.length() > "12583".length() + 1)) {
                    String name = num.getString(4);
                    // A blank cached name falls back to the raw stored number.
                    if (name == null || name.trim().equals("")) {
                        name = curNum;
                    }

                    int type = num.getInt(3);

                    int duration = num.getInt(5);
                    String callId = num.getString(0);
                    // DATE is parsed and written back as text, so a non-numeric DATE throws
                    // NumberFormatException.
                    long dateTemp = Long.parseLong(num.getString(2));
                    String temp = curNum + callId + dateTemp;
                    if (!numTemp.contains(temp.toString())) {
                        numTemp += temp;
                        // The formatted number comes first and the raw stored number last, so
                        // callers can use either form.
                        recordList.add(new DialRecordData(ContactUtil.getNumber(curNum), name, type,
                                String.valueOf(dateTemp), duration, callId, curNum));
                    }
                }
            }
            num.close();
        }
        // Utils.allCallMessageMap is replaced by quickReadMap on every call that gets past the
        // empty check.
        Utils.allCallMessageMap = quickReadMap;
        return recordList;
    }

    /**
     * @Title: queryAllCallRecordAndSave
     * @Description: 查询通话记录基本信息，不进行筛选
     * @return 返回类型 HashMap<String, DialRecordData>
     */
    public HashMap<String, DialRecordData> queryAllCallRecordAndSave(Context context) {
        // Keyed by the raw number, so if two rows share one, the later row in DATE-descending
        // order, the older call, replaces the earlier.
        HashMap<String, DialRecordData> callList = new HashMap<String, DialRecordData>();
        Cursor cursor = null;
        int version = 0;
        if (!(Build.VERSION.SDK == null || "".equals(Build.VERSION.SDK))) {
            version = Integer.parseInt(Build.VERSION.SDK);
        }

        // Uses the Context parameter, not the field, both here and for the query and save below.
        String tableNameTemp = GuideProvider.getCallTableName(context);
        String tableName = "CALLS";
        if (tableNameTemp != null) {
            tableName = tableNameTemp;
        }
        StringBuffer selection = null;
        // Both branches build the same MAX(DATE) per-number filter; only the table named changes.
        if (tableNameTemp != null) {
            selection = new StringBuffer();
            if (version > 12) {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            } else {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            }
        } else {
            selection = new StringBuffer();
            if (version > 12) {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            } else {
                selection.append(" ( DATE IN (SELECT MAX(DATE) FROM " + tableName + "  GROUP BY NUMBER))");
            }
        }

        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection.toString(), null,
                    CallLog.Calls.DATE + " DESC");
        } catch (Exception e) {
            // The logs retry is not wrapped: if it throws, the exception reaches the caller and
            // saveCallTableName is skipped.
            e.printStackTrace();
            // 查询失败时改用 logs 表
            StringBuffer selection2 = new StringBuffer();
            if (version > 12) {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))");
            } else {
                selection2.append(" ( DATE IN (SELECT MAX(DATE) FROM " + "logs" + "  GROUP BY NUMBER))");
            }
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[] {BaseColumns._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                            CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION}, selection2.toString(), null,
                    CallLog.Calls.DATE + " DESC");
            GuideProvider.saveCallTableName(context, "logs");
        }
        if (cursor != null) {
            int count = cursor.getCount();

            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);

                String number = cursor.getString(1);

                String name = cursor.getString(4);
                // A blank cached name falls back to the raw number.
                if (name == null || name.trim().equals("")) {
                    name = number;
                }
                int type = cursor.getInt(3);
                int duration = cursor.getInt(5);
                String callId = cursor.getString(0);
                // A non-numeric DATE throws NumberFormatException.
                long dateTemp = Long.parseLong(cursor.getString(2));
                callList.put(number, new DialRecordData(ContactUtil.getNumber(number), name, type,
                        String.valueOf(dateTemp), duration, callId, number));
            }
            // Published only when a cursor came back; a null cursor leaves
            // GlobalData.allCallMessageMap as it was and an empty map is returned.
            GlobalData.allCallMessageMap = callList;
            cursor.close();
        }
        return callList;
    }

    /**
     * Orders records by person name with case-sensitive String.compareTo, then, for equal names,
     * by record time newest first. Example: equal names with times 2000 and 1000 give -1, so the
     * 2000 record sorts first. Times are parsed with Long.valueOf, so non-numeric text throws
     * NumberFormatException. The class is not static, so creating one needs a CallRecordManager
     * instance.
     */
    class IntegerComparator implements Comparator<DialRecordData> {
        @Override
        public int compare(DialRecordData lhs, DialRecordData rhs) {
            int i = lhs.getPersonName().compareTo(rhs.getPersonName());
            if (0 == i) {
                long date1 = Long.valueOf(lhs.getRecordTime()).longValue();
                long date2 = Long.valueOf(rhs.getRecordTime()).longValue();
                i = date1 < date2 ? 1 : -1;
            }
            return i;
        }

    }


}
