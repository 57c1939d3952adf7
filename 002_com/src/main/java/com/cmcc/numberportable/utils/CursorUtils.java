package com.cmcc.numberportable.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;

import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.provider.GuideProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CursorUtils {
    private static final String TAG = CursorUtils.class.getSimpleName();
    /**
     * Shared resolver, null until initContentResolver runs; every method that reads it calls
     * initContentResolver first.
     */
    private static ContentResolver RESOLVER;
    /**
     * Six-column list spliced into the sub-select projections; the UNION branches spell the same
     * columns out inline.
     */
    private static String PROJECTS = "_ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE";

    /**
     * Takes the resolver from the context only on the first call; contexts passed later are
     * ignored.
     */
    public static ContentResolver initContentResolver(Context context) {
        if (RESOLVER == null) {
            RESOLVER = context.getContentResolver();
        }

        return RESOLVER;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Creates the CallRecordManager singleton with this context when absent, then lets it build
     * the cursor; the count is read only to log it.
     */
    public static Cursor getCallCursor(Context context, String callingId) {
        if (CallRecordManager.getInstance() == null) {
            CallRecordManager.createInstance(context);
        }
        Cursor cur = CallRecordManager.getInstance().initCallListCursor(callingId);
        int count = cur.getCount();
        LogUtil2.log(TAG, "getCallCursor = " + count);
        return cur;
    }

    /**
     * Returns one row per thread from the UNION branch, sorted newest first by the provider's
     * ORDER BY; returns null if the query throws.
     */
    public static Cursor getSmsCursor(Context context, String callingId) {
        String CALL_CONDITION = getSmsWhereByCallingId(callingId);

        Cursor cur = null;
        try {
            initContentResolver(context);
            String where = "";
            // With the filter on, the filter opens the WHERE and the calling-id test is joined
            // with and; otherwise the calling-id test opens the WHERE alone.
            if (!GuideProvider.getMainSmsState(context)) {
                where = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                CALL_CONDITION = " and " + CALL_CONDITION;
            } else {
                CALL_CONDITION = " where " + CALL_CONDITION;
            }

            // Nine entries because the UNION branch yields nine columns (six named, addresses,
            // address_counts, READ), and both sides of a SQL UNION must have the same column
            // count; READ is repeated to reach nine.
            String[] PRO_SMS = {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS", "READ"};
            // Applied by the provider after the selection, so it orders the whole union result.
            String DESC_NUMBER = " DATE DESC";
            // The selection closes the provider's WHERE clause and appends a grouped UNION query.
            String SELECTION = " 1>1" + ") UNION SELECT * FROM ("
                    + "SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                    "group_concat(address,'===') as addresses,count(*) as address_counts, " +
                    "READ  from (select * from sms " + where + " " + CALL_CONDITION + " order by date) group by thread_id,date) " +
                    " where thread_id > 0 group by (thread_id";

            // Only a query that returns without throwing reaches the next line and sets the SMS
            // permission flag in GlobalData.
            cur = RESOLVER.query(Uri.parse("content://sms/"), PRO_SMS, SELECTION, null, DESC_NUMBER);
            GlobalData.HaveSmsPermission = true;
            if (cur != null) {
                cur.getCount();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cur;
    }

    /**
     * Same per-thread grouping as getSmsCursor, but built as a projection sub-select that keeps
     * only rows with deleted = 0; any exception is dropped silently and null is returned.
     */
    public static Cursor getSmsCursorByXiaoMi(Context context, String callingId) {
        String CALL_CONDITION = getSmsWhereByCallingId(callingId);

        Cursor cur = null;
        try {
            initContentResolver(context);
            String where = "";
            if (!GuideProvider.getMainSmsState(context)) {
                where = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
            }
            // The parenthesis opened here is closed right after CALL_CONDITION in the statement,
            // so the bare ORs of the "-2" condition stay grouped under the and.
            CALL_CONDITION = " and (" + CALL_CONDITION;
            // The projection carries a whole sub-select; the trailing "--" comments out the rest of the statement.
            String SELECTION = "* from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts, " +
                    "READ  from (select * from sms where deleted = 0 " + where + " " + CALL_CONDITION + ") order by date) group by thread_id,date) " +
                    " where thread_id > 0 group by thread_id order by date desc --";

            // The whole statement is the single projection entry; selection, arguments and sort
            // order are null because the statement already carries its own ordering.
            cur = RESOLVER.query(Uri.parse("content://sms/"), new String[]{SELECTION}, null, null, null);

        } catch (Exception ex) {
        }

        return cur;
    }

    /**
     * Maps a calling id to an address test with no leading keyword; for example "2" yields address
     * like '125832%'. A quote in a custom id is doubled first. A null id throws, since equals is
     * called on it.
     */
    public static String getSmsWhereByCallingId(String callingId) {
        String CALL_CONDITION;
        if (callingId.equals("-1")) {
            CALL_CONDITION = " address like '%'";
        } else if (callingId.equals("0")) {
            CALL_CONDITION = " address not like '125831%' "
                    + " and address not like '125832%' "
                    + " and address not like '125833%' ";
        } else if (callingId.equals("-2")) {
            // The three ORs are left bare here; a caller joining this with and has to wrap it in
            // parentheses to keep them together.
            CALL_CONDITION = " address like '125831%' or address like '125832%' or address like '125833%'";
        } else {
            CALL_CONDITION = " address like '12583" + escapeQuotes(callingId) + "%'";
        }

        return CALL_CONDITION;
    }

    /**
     * Repeats the calling-id mapping inline, then removeDraft picks the projection sub-select with
     * deleted = 0 and a newest-first inner order; otherwise it picks the UNION form.
     */
    public static Cursor getSmsCursor(Context context, String callingId, boolean removeDraft) {
        String CALL_CONDITION;
        if (callingId.equals("-1")) {
            CALL_CONDITION = " address like '%'";
        } else if (callingId.equals("0")) {
            CALL_CONDITION = " address not like '125831%' "
                    + " and address not like '125832%' "
                    + " and address not like '125833%' ";
        } else if (callingId.equals("-2")) {
            CALL_CONDITION = " address like '125831%' or address like '125832%' or address like '125833%'";
        } else {
            CALL_CONDITION = " address like '12583" + escapeQuotes(callingId) + "%'";

        }

        Cursor cur = null;
        try {
            initContentResolver(context);
            if (removeDraft) {
                String where = "";
                if (!GuideProvider.getMainSmsState(context)) {
                    where = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                }
                // The parenthesis is closed after CALL_CONDITION inside the statement.
                CALL_CONDITION = " and (" + CALL_CONDITION;
                String SELECTION = "* from (select " + PROJECTS + "," +
                        "group_concat(address,'===') as addresses,count(*) as address_counts  from (select * from sms where deleted = 0 " + where + " " + CALL_CONDITION + ") order by date desc) group by thread_id,date) " +
                        " where thread_id > 0 group by thread_id order by date desc --";

                cur = RESOLVER.query(Uri.parse("content://sms/"), new String[]{SELECTION}, null, null, null);
            } else {
                String where = "";
                if (!GuideProvider.getMainSmsState(context)) {
                    where = " where ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
                    CALL_CONDITION = " and " + CALL_CONDITION;
                } else {
                    CALL_CONDITION = " where " + CALL_CONDITION;
                }

                // Eight entries to match the eight UNION columns: the six named ones plus
                // addresses and address_counts, with no READ.
                String[] PRO_SMS = {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS"};
                String DESC_NUMBER = " DATE DESC";
                String SELECTION = " 1>1" + ") UNION SELECT * FROM ("
                        + "SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                        "group_concat(address,'===') as addresses,count(*) as address_counts  from (select * from sms " + where + " " + CALL_CONDITION + " order by date desc) group by thread_id,date) " +
                        " where thread_id > 0 group by (thread_id";

                cur = RESOLVER.query(Uri.parse("content://sms/"), PRO_SMS, SELECTION, null, DESC_NUMBER);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cur;
    }

    /**
     * Searches one calling id for condition in addresses and separately in bodies, each grouped to
     * one row per thread. A null condition would throw in isChineseChar, since escapeQuotes passes
     * null through. Unlike the other SMS queries, failures here are not caught.
     */
    public static Cursor querySmsCursor(Context context, String callingId, String condition, String orderBy, boolean removeDraft) {
        condition = escapeQuotes(condition);
        String CALL_CONDITION;
        if (callingId.equals("-1")) {
            CALL_CONDITION = " address like '%'";
        } else if (callingId.equals("0")) {
            CALL_CONDITION = " address not like '125831%' "
                    + " and address not like '125832%' "
                    + " and address not like '125833%' ";
        } else if (callingId.equals("-2")) {
            // Parenthesized here because the condition is joined to the LIKE tests with and.
            CALL_CONDITION = "( address like '125831%' or address like '125832%' or address like '125833%' )";
        } else {
            CALL_CONDITION = " address like '12583" + escapeQuotes(callingId) + "%'";
        }
        String[] PRO_SMS = {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS"};
        String addrQuery;
        String bodyQuery;
        String where = "";
        Cursor traceAddress = null;
        Cursor traceBody = null;
        initContentResolver(context);
        // The filter starts with and because the WHERE is already opened by the search terms.
        if (!GuideProvider.getMainSmsState(context)) {
            where = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
        }

        // removeDraft chooses the sub-select form with deleted = 0; otherwise the UNION form with
        // eight projection entries.
        if (removeDraft) {
            addrQuery = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and address like '%" + condition + "%' and " + CALL_CONDITION + " " + where +
                    " group by thread_id,date) where thread_id > 0  group by thread_id order by date desc --";

            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{addrQuery}, null, null, "");
        } else {
            String DESC_NUMBER = " 1>1) union " +
                    "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  " +
                    "(address like '%" + condition + "%' and " + CALL_CONDITION + ") " + where +
                    " group by thread_id,date) where thread_id > 0  group by (thread_id";

            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS, DESC_NUMBER, null, " date desc");
        }

        // Body hits leave out rows whose address already matched, so one message is not reported
        // by both halves; for condition "138", a body containing 138 from address 13800 is left to
        // the address query.
        String vallikeNumber = "and address not like '%" + condition + "%'";
        // A condition containing any character from U+4E00 to U+9FA5 drops that exclusion, so body
        // matches are kept whatever the address.
        if (isChineseChar(condition)) {
            vallikeNumber = "";
        }

        // Built before the branch but used only when removeDraft is false.
        String DESC_NUMBER = " 1>1) union " + "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  " +
                "(body like '%" + condition + "%'  " + vallikeNumber + " and " + CALL_CONDITION + ") " + where + " group by thread_id,date)" +
                " where thread_id > 0 group by (thread_id";


        if (removeDraft) {
            bodyQuery = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%" + condition + "%' " + vallikeNumber + " and " + CALL_CONDITION + " " + where +
                    "  group by thread_id,date) where thread_id > 0 group by thread_id order by date desc --";

            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{bodyQuery},
                    null, null, "");
        } else {
            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS,
                    DESC_NUMBER, null, " date desc");
        }
        // A null half is skipped by MergeCursor, so the merged cursor holds only the other half's
        // rows.
        return new MergeCursor(new Cursor[]{traceAddress, traceBody});
    }

    public static boolean isChineseChar(String str) {
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    /**
     * Lists one thread's messages in ascending date order, merging rows that share date and type
     * into one row with '==='-joined ids, addresses and types plus max_type. threadId is spliced
     * in as a number. The context's resolver is used directly rather than RESOLVER.
     */
    public static Cursor getSmsCursorByThreadId(Context context, long threadId) {
        boolean isSafePayVersion = GuideProvider.getIsXiaoMi(context);
        Cursor cur = null;
        try {
            String where = "";
            if (!GuideProvider.getMainSmsState(context)) {
                where = " and ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
            }
            String[] PRO_SMS;
            // The flag from getIsXiaoMi picks the projection sub-select with deleted = 0;
            // otherwise the UNION form is used.
            if (isSafePayVersion) {
                PRO_SMS = new String[]{PROJECTS + ",group_concat(_id,'===') as sms_ids," +
                        "group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type) as max_type from (select * from sms where deleted = 0 " + where + " order by date) where thread_id > 0  and thread_id=" + threadId + " group by date,type order by date asc--"};
                cur = context.getContentResolver().query(Uri.parse("content://sms/"), PRO_SMS, null, null, "");
            } else {
                // Eleven entries to match the eleven UNION columns (seven named, then sms_ids,
                // addresses, types and max_type); person is repeated only to pad the count.
                PRO_SMS = new String[]{"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "STATUS", "person", "person",
                        "person", "person"};
                String SELECTION = " 1>1) union select * from (select _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE,STATUS,group_concat(_id,'===') as sms_ids," +
                        "group_concat(address,'===') as addresses,group_concat(type,'===') as types,max(type) as max_type from (select * from sms where thread_id=" + threadId + " " + where + " order by date desc) where thread_id > 0  and thread_id=" + threadId + " group by date,type order by date asc ";
                // The trailing space leaves the group open for the provider's closing parenthesis,
                // and the provider's date asc order sorts the union.
                cur = context.getContentResolver().query(Uri.parse("content://sms/"), PRO_SMS, SELECTION, null, " date asc");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cur;
    }

    /**
     * Works like getSearchCursor, but both halves keep only threads whose grouped address starts
     * with 125831, 125832 or 125833. numberSelection is spliced after "in" and "not in", so it
     * must be a parenthesized SQL list such as (1,2). Ids in that list count as address hits and
     * are kept out of the body hits.
     */
    public static Cursor getSearchCursorFuHao(Context context, String condition, String numberSelection) {
        condition = escapeQuotes(condition);
        String[] PRO_SMS;
        String addrQuery;
        String bodyQuery;
        String[] pro_number = {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS"};
        LogUtil2.log(TAG, "CursorUtils  getSearchCursor numberSelection:" + numberSelection);
        PRO_SMS = pro_number;
        String where = "";
        Cursor traceAddress = null;
        Cursor traceBody = null;
        boolean isSafePayVersion = GuideProvider.getIsXiaoMi(context);
        initContentResolver(context);
        if (!GuideProvider.getMainSmsState(context)) {
            where = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
        }

        // The flag from getIsXiaoMi picks the sub-select form with deleted = 0; otherwise the
        // UNION form is used.
        if (isSafePayVersion) {
            addrQuery = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and (address like '%" + condition + "%' or _id in "
                    + numberSelection + ") " + where +
                    " group by thread_id,date) where thread_id > 0 and (address like '125831%' or address like '125832%' or address like '125833%') group by thread_id order by date desc --";

            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{addrQuery}, null, null,
                    "");
        } else {
            String DESC_NUMBER = " 1>1) union " +
                    "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  "
                    + "(address like '%" + condition + "%' or _id in " + numberSelection + ") " + where +
                    " group by thread_id,date) "
                    + "where thread_id > 0 and (address like '125831%' or address like '125832%' or address like '125833%') group by (thread_id";
            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS, DESC_NUMBER, null,
                    " date desc");
        }

        // Unlike querySmsCursor, this has no CJK check, so the address exclusion always applies to
        // body hits.
        String vallikeNumber = "and address not like '%" + condition + "%'";

        // Built before the branch but used only in the UNION path below.
        String DESC_NUMBER = " 1>1) union " + "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  "
                + "(body like '%" + condition + "%'  " + vallikeNumber + "  and _id not in " + numberSelection + ") " + where + " group by thread_id,date) "
                + "where thread_id > 0 and (address like '125831%' or address like '125832%' or address like '125833%') group by (thread_id";


        if (isSafePayVersion) {
            bodyQuery = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%" + condition + "%' " + vallikeNumber + " and _id not in "
                    + numberSelection + " " + where +
                    " group by thread_id,date) "
                    + "where thread_id > 0 and (address like '125831%' or address like '125832%' or address like '125833%') group by thread_id order by date desc --";

            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{bodyQuery},
                    null, null, "");
        } else {
            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS,
                    DESC_NUMBER, null,
                    " date desc");
        }
        return new MergeCursor(new Cursor[]{traceAddress, traceBody});
    }

    /**
     * Searches every calling id for condition: rows whose address contains it or whose id is in
     * numberSelection form the first half, and body matches outside both form the second, each
     * grouped to one row per thread.
     */
    public static Cursor getSearchCursor(Context context, String condition, String numberSelection) {
        condition = escapeQuotes(condition);
        String[] pro_number = {"_ID", "THREAD_ID", "ADDRESS", "BODY", "DATE", "TYPE", "READ", "STATUS"};
        String where = "";
        Cursor traceAddress = null;
        Cursor traceBody = null;
        boolean isSafePayVersion = GuideProvider.getIsXiaoMi(context);
        initContentResolver(context);
        if (!GuideProvider.getMainSmsState(context)) {
            where = " and  ((type =3 or address like '12583%' and length(address)>8) or body like '[和多号%' or body like '[TO:%') ";
        }

        String SELECTION = "";
        // Stays null on the sub-select path, because there the statement itself is the projection.
        String[] PRO_SMS = null;
        if (isSafePayVersion) {
            SELECTION = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  deleted = 0 and (address like '%" + condition + "%' or _id in "
                    + numberSelection + ") " + where +
                    " group by thread_id,date) where thread_id > 0  group by thread_id order by date desc --";

            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{SELECTION}, null, null,
                    "");
        } else {
            SELECTION = " 1>1) union " +
                    "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  "
                    + "(address like '%" + condition + "%' or _id in " + numberSelection + ") " + where +
                    " group by thread_id,date) "
                    + "where thread_id > 0  group by (thread_id";
            PRO_SMS = pro_number;
            traceAddress = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS, SELECTION, null,
                    " date desc");
        }

        // Body hits exclude addresses already matched, with no CJK exception.
        String vallikeNumber = "and address not like '%" + condition + "%'";

        // Overwritten with the body UNION form, which the sub-select branch below replaces again.
        SELECTION = " 1>1) union " + "select * from (SELECT _ID,THREAD_ID,ADDRESS,BODY,DATE,TYPE, " +
                "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where  "
                + "(body like '%" + condition + "%'  " + vallikeNumber + "  and _id not in " + numberSelection + ") " + where + " group by thread_id,date) "
                + "where thread_id > 0 group by (thread_id";


        if (isSafePayVersion) {
            SELECTION = " * from (select " + PROJECTS + "," +
                    "group_concat(address,'===') as addresses,count(*) as address_counts  from sms where deleted = 0 and body like '%" + condition + "%' " + vallikeNumber + " and _id not in "
                    + numberSelection + " " + where +
                    " group by thread_id,date) "
                    + "where thread_id > 0 group by thread_id order by date desc --";

            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    new String[]{SELECTION},
                    null, null, "");
        } else {
            // PRO_SMS was set earlier on this same branch, because both branches test the same
            // isSafePayVersion flag.
            traceBody = RESOLVER.query(Uri.parse("content://sms/"),
                    PRO_SMS,
                    SELECTION, null,
                    " date desc");
        }
        return new MergeCursor(new Cursor[]{traceAddress, traceBody});
    }


}
