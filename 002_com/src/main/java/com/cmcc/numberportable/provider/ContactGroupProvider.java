/*
 * Builds sectioned contact lists filtered by the bindings stored through FuHaoDBContentResolver,
 * and edits contact group membership. Each list builder reads the shared cursor
 * ContactInfoProvider.contactsTableMatrixCursor, or queries it through queryAllInContactsTable
 * when it is absent or empty. It tests every row against the bindings and copies the kept rows
 * into a new MatrixCursor, adding a header row before each new initial letter. Bindings are held
 * as delimited strings such as ",5:13800000000," and tested with String.contains, so the
 * separators decide what counts as a match. The group methods turn a contact id into a raw contact
 * id, then insert or delete GroupMembership rows in ContactsContract.Data.
 */
package com.cmcc.numberportable.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.resolver.FuHaoDBContentResolver;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.QueryContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An instance holds only the Context. ZIMUMap and contactIdsNumbers_ are static, so every instance
 * and every list-building call shares them. Instance methods lock on this, but
 * saveContactIdsNumbers locks on the class, so the two locks do not exclude each other.
 */
public class ContactGroupProvider {
    Context context;
    /**
     * Maps a header letter to the integer contact id of the first contact listed under that
     * letter. A list builder reassigns it to a fresh map before it scans rows, so readers see only
     * the index of the most recent call that had rows to scan.
     */
    public static Map<String, Integer> ZIMUMap = new HashMap<String, Integer>();
    /**
     * The 26 uppercase Latin letters that getAlpha accepts as section names; any other initial
     * falls into the "#" section.
     */
    String[] ZIMU = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    public ContactGroupProvider(Context context) {
        this.context = context;
    }

    /**
     * Gathers the contact id of every FuHao row into ",id1,id2,". It then walks the cached
     * contacts cursor, collects each contact id not found in that string into "(a,b)", and passes
     * the result to deleteFuHaoByContactIds. Example: bound ids 5 and 7 with cursor ids 5, 6 and 8
     * give ",5,7," and then "(6,8,", trimmed to "(6,8" and closed as "(6,8)". When there are no
     * FuHao rows, nothing is queried or deleted.
     */
    public void refreshFuhaoTable() {
        FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
        List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryAllFuHao();
        if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
            // The leading and trailing commas let contains(",6,") match whole ids only, so id 1
            // does not match inside ",12,".
            String contactIds = ",";
            String deleteFromFuhao = "(";
            for (FuHaoBean bean : fuHaoBeans) {
                contactIds = contactIds + (bean.getContactId()) + ",";
            }
            ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
            // Reuses the shared static cursor. After queryAllInContactsTable runs, the static
            // field is read again rather than the returned map.
            Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
            if (cursor == null) {
                contactInfoProvider.queryAllInContactsTable(context);
                cursor = ContactInfoProvider.contactsTableMatrixCursor;
            }
            // Rows are visited with moveToPosition and the cursor is never closed here, because
            // other list builders keep reading the same shared cursor.
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String contact_id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                // 如果缓存中没有对应的id
                if (!contactIds.contains("," + contact_id + ",")) {
                    // A contact that appears on several cursor rows, one per number, adds its id
                    // once for each row, so the list can repeat ids.
                    deleteFromFuhao = deleteFromFuhao + contact_id + ",";
                }
            }
            // 去掉最后一个逗号（,)
            int index = deleteFromFuhao.lastIndexOf(",");
            // If every cursor id is bound, the string is still "(" with no comma; index is then -1
            // and the argument becomes "()".
            if (index != -1) {
                CharSequence charSequenceIds = deleteFromFuhao.subSequence(0,
                        index);
                deleteFromFuhao = charSequenceIds.toString();
            }
            // 闭合的联系人ID
            deleteFromFuhao = deleteFromFuhao + ")";
            fuHaoDBContentResolver.deleteFuHaoByContactIds(deleteFromFuhao);
        }
    }

    /**
     * 查询通讯录当中的所有联系人信息，并且去除已和副号绑定的联系人信息
     */
    public Map<String, Object> fuhaoContactsNotIn(String keyCode) {

        // Returns a map with "cursor", a MatrixCursor of header rows and contact rows;
        // "headCharList"; and, when the source had rows, "searchCursor", the source cursor. A row
        // is dropped when its "id:number" pair is in contactIdsNumbers_ or its id is -10000. A
        // non-empty keyCode further keeps only rows whose number or name contains it.
        synchronized (this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> result = new HashMap<String, Object>();
            Cursor cur = ContactInfoProvider.contactsTableMatrixCursor;
            // Every row added here fills all eight columns. The "spy" column carries the header
            // letter on header rows, and "position" is always "-1".
            MatrixCursor ssCursor = new MatrixCursor(new String[]{
                    ContactsContract.Contacts._ID, Phone.CONTACT_ID,
                    Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, "spy",
                    ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.PHOTO_ID, "position"});
            // Falls back to the "cursor" entry of a fresh query when the shared cursor is missing
            // or empty. If that query also yields nothing, the result has an empty cursor and no
            // "searchCursor" key.
            if (cur == null || cur.getCount() == 0) {
                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> queryAllInContactsTable = contactInfoProvider.queryAllInContactsTable(context);
                cur = (Cursor) queryAllInContactsTable.get("cursor");
            }
            if (cur != null && cur.getCount() != 0) {
                int count = cur.getCount();
                // Filled only the first time; bindings added later are not seen until
                // saveContactIdsNumbers runs again.
                if (contactIdsNumbers_ == null) {
                    saveContactIdsNumbers(context);
                }

                // 获取标题
                String lastZIMU = "";
                // 97 is lowercase 'a'. No value of Character.toUpperCase equals it, so the first
                // row whose spy starts with a letter always gets a header row.
                Character char_ = 97;
                ZIMUMap = new HashMap<String, Integer>();
                String contacttmpid = "";
                String contacttmpname = "";
                for (int i = 0; i < count; i++) {
                    cur.moveToPosition(i);
                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    //过滤id与name都相同的联系人。
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        // Skips a row whose id and name both equal the last kept row with a
                        // non-empty id and name. Example: rows (3, Ann, 138...) then (3, Ann,
                        // 139...) keep only the first number. Rows with an empty id or name are
                        // never skipped and do not reset the comparison.
                        if (id.equals(contacttmpid) && name.equals(contacttmpname)) {
                            continue;
                        } else {
                            contacttmpid = id;
                            contacttmpname = name;
                        }
                    }
                    String number = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String sort_key = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));

                    String spy = cur.getString(cur
                            .getColumnIndex("spy"));

                    // headChar is the uppercased first character of the sort key, or "" when the
                    // key is null or empty; getAlpha then puts "" into the "#" section.
                    String headChar = "";
                    if (null != sort_key && sort_key.length() > 0) {
                        // 获取首字符,并转换为大写
                        headChar = sort_key.substring(0, 1).toUpperCase();
                    }
                    int photo_id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    // The number is normalized before the binding test, so the pairs in
                    // contactIdsNumbers_ must use the same normalized form to match.
                    number = ContactUtil.remove86(number);
                    // 如果包含，则是已复号的 “,”用来防止号码包含关系 27758575 275857
                    if (!(contactIdsNumbers_.contains("," + id + ":"
                            + number + ",") || Integer.parseInt(id) == -10000)) {
                        if (TextUtils.isEmpty(keyCode)) {
                            // headCharList gets a " " marker each time the getAlpha section of the
                            // sort key changes, then one entry per listed contact. This sequence
                            // follows the sort key, while header rows in ssCursor follow the first
                            // character of spy.
                            if (!lastZIMU.equals(getAlpha(headChar))) {
                                lastZIMU = getAlpha(headChar);
                                headCharList.add(" ");
                            }

                            headCharList.add(headChar);
                            // spy must be non-empty for every listed row, since its first
                            // character decides the header. A non-letter first character adds no
                            // header row and leaves char_ unchanged.
                            char[] c = spy.toCharArray();
                            if (Character.isLetter(c[0])) {
                                // 字每变化一次就添加一项(回车),联系人ID
                                if (char_ != Character
                                        .toUpperCase(c[0])) {
                                    char_ = Character.toUpperCase(c[0]);
                                    // A header row puts ContactInfoProvider.ISNOTACONTACTID in
                                    // both id columns and the uppercase letter in the spy column,
                                    // and copies the name and number of the contact that follows
                                    // it.
                                    ssCursor.addRow(new Object[]{
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            name, sort_key, char_, number, photo_id, "-1"
                                    });
                                    // Records the id of the first contact under this letter. A
                                    // later run of the same letter after a different one
                                    // overwrites it.
                                    ZIMUMap
                                            .put(char_ + "", Integer.parseInt(id));
                                }
                            }

                            ssCursor.addRow(new Object[]{
                                    id, id, name, sort_key, spy,
                                    number
                                    , photo_id, "-1"
                            });
                        } else {
                            // A plain, case-sensitive substring test on the normalized number or
                            // the display name; sections and header rows are then built only from
                            // matching rows.
                            if (number.contains(keyCode) || name.contains(keyCode)) {
                                if (!lastZIMU.equals(getAlpha(headChar))) {
                                    lastZIMU = getAlpha(headChar);
                                    headCharList.add(" ");
                                }
                                headCharList.add(headChar);
                                char[] c = spy.toCharArray();
                                if (Character.isLetter(c[0])) {
                                    // 字每变化一次就添加一项(回车),联系人ID
                                    if (char_.charValue() != Character
                                            .toUpperCase(c[0])) {
                                        char_ = Character
                                                .toUpperCase(c[0]);
                                        ssCursor.addRow(new Object[]{
                                                ContactInfoProvider.ISNOTACONTACTID,
                                                ContactInfoProvider.ISNOTACONTACTID,
                                                name, sort_key, char_,
                                                number, photo_id, "-1"
                                        });
                                        ZIMUMap
                                                .put(char_ + "",
                                                        Integer.parseInt(id));
                                    }
                                }

                                ssCursor.addRow(new Object[]{
                                        id, id, name, sort_key,
                                        spy, number, photo_id, "-1"
                                });
                            }
                        }
                    }
                }
                // "searchCursor" is the unfiltered source cursor, not a copy, so it shares its
                // position with other users of the cache.
                result.put("cursor", ssCursor);
                result.put("searchCursor", cur);
                result.put("headCharList", headCharList);

            } else {
                // The empty-source branch leaves out "searchCursor", so callers reading it get
                // null.
                result.put("cursor", ssCursor);
                result.put("headCharList", headCharList);
            }
            return result;
        }
    }

    /**
     * Either null before the first load, "" when there are no rows from NumberNameProvider, or a
     * string of the form ",id:number,id:number," for membership tests.
     */
    static String contactIdsNumbers_ = null;

    /**
     * Static synchronized, so it locks on the class object, not on any ContactGroupProvider
     * instance.
     */
    public synchronized static void saveContactIdsNumbers(Context context) {
        contactIdsNumbers_ = ContactGroupProvider.allViceAllContactIds(context);
    }

    // 用来存放所有的副号对应的联系人
    public static String allViceAllContactIds(Context context) {
        CharSequence charSequenceIds = "";
        String contactIds = ",";
        // 加上首位括号进行号码闭合
        String viceNumberCallingIds = "(";

        // 取出数据库副号的所有callingid
        ArrayList<ViceNumberInfo> list = NumberNameProvider
                .query(context);
        // The list from NumberNameProvider.query must be non-null, since it is iterated without a
        // check.
        for (ViceNumberInfo i : list) {
            // 取出当前循环的副号号码末尾加上","闭合
            viceNumberCallingIds = viceNumberCallingIds + i.CallingID + ",";
        }
        // 去掉最后一个逗号（,)
        int index = viceNumberCallingIds.lastIndexOf(",");
        // No calling ids leaves "(" with no comma, so the method returns "" without querying the
        // FuHao rows. If there are calling ids but no matching rows, the result is ",".
        if (index != -1) {
            charSequenceIds = viceNumberCallingIds.substring(0, index);
            // 副号号码
            viceNumberCallingIds = charSequenceIds.toString();
            viceNumberCallingIds = viceNumberCallingIds + ")";
            FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
            List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryFuHaoByCallingIds(viceNumberCallingIds);
            // The list from queryFuHaoByCallingIds is iterated directly and must be non-null.
            for (FuHaoBean bean : fuHaoBeans) {
                String contactId = bean.getContactId();
                String contactNumber = bean.getContactNumber();
                contactIds = contactIds + contactId + ":" + contactNumber + ",";
            }
        } else {
            contactIds = "";
        }
        return contactIds;
    }

    /**
     * Uppercases the input and returns it when it is one of the 26 letters, otherwise "#".
     * Example: "b" gives "B", while "3" and "" give "#". The argument must be non-null.
     */
    public String getAlpha(String str) {
        str = str.toUpperCase();
        for (String ZIMUstr : ZIMU) {
            if (ZIMUstr.equals(str)) {
                return ZIMUstr;
            }
        }
        return "#";
    }

    /**
     * Returns the _ID of the first raw contact whose CONTACT_ID is contactId, or -1 when there is
     * none. A contact built from several raw contacts yields just one of them, in whatever order
     * the provider returns. The id is a long, so it is put into the selection directly, and the
     * cursor is closed in the finally block.
     */
    private long queryForRawContactId(ContentResolver cr, long contactId) {
        Cursor rawContactIdCursor = null;
        long rawContactId = -1;
        try {
            rawContactIdCursor = cr.query(RawContacts.CONTENT_URI,
                    new String[]{RawContacts._ID},
                    RawContacts.CONTACT_ID + "=" + contactId, null, null);
            if (rawContactIdCursor != null) {
                if (rawContactIdCursor.moveToFirst()) {
                    rawContactId = rawContactIdCursor.getLong(0);
                }
            }
        } finally {
            if (rawContactIdCursor != null) {
                rawContactIdCursor.close();
            }
        }
        return rawContactId;
    }

    /**
     * groupTable的联系人表里删除此联系人信息
     */
    public void deleteContactFromGroupInGroupTable(long contactId, String groupId) {

        // A contact with no raw contact gives -1, which then goes into both queries below as an
        // ordinary id.
        long rawContactId = queryForRawContactId(context.getContentResolver(),
                contactId);

        // Finds the aggregation exception rows in which this raw contact appears in either
        // position.
        Cursor cousor = context.getContentResolver().query(
                AggregationExceptions.CONTENT_URI,
                null,
                AggregationExceptions.RAW_CONTACT_ID1
                        + " = ? or "
                        + AggregationExceptions.RAW_CONTACT_ID2
                        + " = ? ",
                new String[]{String.valueOf(rawContactId),
                        String.valueOf(rawContactId)}, null);

        // The cursor is used without a null check, so the query must return a cursor.
        int count = cousor.getCount();

        String where;
        String[] selectionArgs;

        // Collects the RAW_CONTACT_ID2 of every exception row, plus the raw id itself, into an IN
        // list. Example: rows (10, 11) and (10, 12) for raw id 10 give "11,12,10". For a row where
        // the raw id is ID2, the list gains that raw id again, and the partner in ID1 is not
        // added.
        if (count > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                cousor.moveToPosition(i);
                long id2 = cousor.getLong(cousor
                        .getColumnIndex(AggregationExceptions.RAW_CONTACT_ID2));
                sb.append(id2);
                sb.append(',');
            }
            sb.append(rawContactId);

            where = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                    + " = ? "
                    + " AND "
                    + Data.MIMETYPE
                    + " = ? "
                    + " AND " + ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID
                    + " in ( " + sb.toString() + " ) ";

            // The raw ids are longs placed in the IN list directly; only the group id and the
            // mimetype go through selection arguments.
            selectionArgs = new String[]{
                    String.valueOf(groupId),
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE};
        } else {

            where = Data.RAW_CONTACT_ID + " = ? "
                    + " AND " + Data.MIMETYPE + " = ? "
                    + " AND " + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID // 所删除所属的组
                    + " = ? ";
            // With no aggregation exceptions, only this raw contact's membership row for the group
            // is matched.
            selectionArgs = new String[]{
                    String.valueOf(rawContactId),
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                    String.valueOf(groupId)};

        }

        // The exception cursor is closed only after the delete, so an exception thrown by the
        // delete leaves it open.
        context.getContentResolver()
                .delete(ContactsContract.Data.CONTENT_URI, where, selectionArgs);
        cousor.close();
    }

    /**
     * groupTable的联系人表里增加此联系人信息
     */
    public void addContactToGroupInGroupTable(long contactId, String groupId) {
        // Membership is stored against the first raw contact found; -1 is passed on unchanged when
        // there is none.
        long rawContactId = queryForRawContactId(context.getContentResolver(),
                contactId);
        ContentValues values = new ContentValues();
        values.put(GroupMembership.RAW_CONTACT_ID, rawContactId);
        values.put(GroupMembership.GROUP_ROW_ID, groupId);
        values.put(Data.MIMETYPE,
                GroupMembership.CONTENT_ITEM_TYPE);

        // This selection is used only in the existence query below, not in any delete.
        String deleteWhere = GroupMembership.RAW_CONTACT_ID
                + " = ? "
                + " and "
                + GroupMembership.GROUP_ROW_ID + " = ? ";

        String[] deleteWhereParams = new String[]{rawContactId + "",
                groupId + ""};

        Cursor c = context.getContentResolver().query(Data.CONTENT_URI,
                new String[]{Data.RAW_CONTACT_ID},
                deleteWhere, deleteWhereParams, null);
        // Inserts only when no Data row already links this raw contact to the group id, so
        // repeated calls do not create duplicate memberships. A null cursor is treated as "no
        // row".
        if (c == null || c.getCount() <= 0) {
            context.getContentResolver().insert(
                    Data.CONTENT_URI, values);
        }

        if (c != null) {
            if (!c.isClosed()) {
                c.close();
            }
        }

    }

    /**
     * 查询通讯录当中的所有联系人信息，并且去除已和该副号绑定的联系人信息（仍有号码未绑定的联系人保留）
     */
    public Map<String, Object> fuhaoContactsNotInCallingid(String callingid) {
        // Lists the contacts a given callingid can still take. A row is dropped only when its
        // id:number pair, or its contact id, is already bound to that callingid, unless the
        // contact still has a number left unbound. The result map has the same keys and
        // empty-source behavior as fuhaoContactsNotIn.
        synchronized (this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> result = new HashMap<String, Object>();
            Cursor cur = ContactInfoProvider.contactsTableMatrixCursor;
            MatrixCursor ssCursor = new MatrixCursor(new String[]{
                    ContactsContract.Contacts._ID, Phone.CONTACT_ID,
                    Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, "spy",
                    ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.PHOTO_ID, "position"});
            if (cur == null || cur.getCount() == 0) {

                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> queryAllInContactsTable = contactInfoProvider.queryAllInContactsTable(context);
                cur = (Cursor) queryAllInContactsTable.get("cursor");
            }
            if (cur != null && cur.getCount() != 0) {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
                List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryAllFuHao();
                // Each binding appends ",id:number,", so the string reads like ",,5:138,,7:139,".
                // The doubled commas still let contains(",5:138,") match one exact pair.
                String contactIds = ",";
                // 用来存放所有已经与当前副号绑定的联系人ID
                String mycontactIds = ",";
                if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                    for (FuHaoBean fuHaoBean : fuHaoBeans) {
                        // 如果已经复号的是当前副号绑定的联系人
                        if (fuHaoBean.getCallingId().equals(callingid)) {
                            // 当前副号的联系人列表
                            contactIds = contactIds + "," + fuHaoBean.getContactId() + ":"
                                    + fuHaoBean.getContactNumber() + ",";
                            // Holds contact ids as ",,5,7", with no trailing comma; it is tested
                            // below with contains("," + id).
                            mycontactIds = mycontactIds + "," + fuHaoBean.getContactId();
                        }
                    }
                }
                int count = cur.getCount();
                // Loaded here but never read in this method; the filter below uses only the
                // bindings of this callingid.
                if (contactIdsNumbers_ == null) {
                    saveContactIdsNumbers(context);
                }

                // 获取标题
                String lastZIMU = "";
                // Lowercase 'a' never equals an uppercased letter, so the first letter-initial
                // contact always gets a header row.
                Character char_ = 'a';
                ZIMUMap = new HashMap<String, Integer>();
                String contacttmpid = "";
                String contacttmpname = "";
                for (int i = 0; i < count; i++) {
                    cur.moveToPosition(i);
                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    //过滤id与name都相同的联系人。
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        if (id.equals(contacttmpid) && name.equals(contacttmpname)) {
                            continue;
                        } else {
                            contacttmpid = id;
                            contacttmpname = name;
                        }
                    }
                    String number = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String sort_key = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));

                    String spy = cur.getString(cur
                            .getColumnIndex("spy"));

                    String headChar = "";
                    if (null != sort_key && sort_key.length() > 0) {
                        // 获取首字符,并转换为大写
                        headChar = sort_key.substring(0, 1).toUpperCase();
                    }
                    int photo_id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));

                    number = ContactUtil.remove86(number);
                    // hasNoGroupNumber runs for each row not skipped as a duplicate, before the
                    // eligibility test and even for rows that fail it.
                    boolean hasNoNumber = hasNoGroupNumber(contactIds, id);
                    // Only the first cursor row is checked. If its spy starts with a non-letter,
                    // that character maps to 0 in ZIMUMap, even if the row is later dropped or
                    // skipped. spy must be non-empty on that row.
                    if (i == 0) {
                        char[] first = spy.toCharArray();
                        if (!Character.isLetter(first[0])) {
                            ZIMUMap.put(first[0] + "", 0);
                        }
                    }

                    // 如果包含，则是已复号的 “,”用来防止号码包含关系 27758575 275857
                    if ((!contactIds.contains("," + id + ":" + number + ",")
                            && !mycontactIds.contains("," + id) || hasNoNumber)
                            && Integer.parseInt(id) != -10000
                            && (!contactIds.contains("," + id + ":" + number + ",")
                            && !mycontactIds.contains("," + id) || hasNoNumber)) {

                        // Builds sections and header rows the same way as fuhaoContactsNotIn.
                        if (!lastZIMU.equals(getAlpha(headChar))) {
                            lastZIMU = getAlpha(headChar);
                            headCharList.add(" ");
                        }

                        headCharList.add(headChar);
                        char[] c = spy.toCharArray();
                        if (Character.isLetter(c[0])) {
                            // 字每变化一次就添加一项(回车),联系人ID
                            if (char_ != Character
                                    .toUpperCase(c[0])) {
                                char_ = Character.toUpperCase(c[0]);
                                ssCursor.addRow(new Object[]{
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        ContactInfoProvider.ISNOTACONTACTID,
                                        name, sort_key, char_, number, photo_id, "-1"
                                });
                                ZIMUMap
                                        .put(char_ + "", Integer.parseInt(id));
                            }
                        }

                        ssCursor.addRow(new Object[]{
                                id, id, name, sort_key, spy,
                                number
                                , photo_id, "-1"
                        });

                    }
                }
                result.put("cursor", ssCursor);
                result.put("searchCursor", cur);
                result.put("headCharList", headCharList);

            } else {
                result.put("cursor", ssCursor);
                result.put("headCharList", headCharList);
            }
            return result;
        }
    }

    /**
     * 判断联系人是否有号码不在复号表中
     */
    private boolean hasNoGroupNumber(String contactIds, String contact_id) {
        // Returns true as soon as one of the contact's numbers from ContactUtil.getContactNumber
        // has no ",id:num," entry in contactIds, and false when all are present or the list is
        // empty. Example: contactIds ",,5:138," and numbers [138, 139] give true at 139.
        boolean hasNoNumber = false;
        List<String> numbers = ContactUtil.getContactNumber(contact_id, context);
        for (String num : numbers) {
            if (!contactIds.contains("," + contact_id + ":" + num + ",")) {
                hasNoNumber = true;
                break;
            }
        }
        return hasNoNumber;
    }

    /**
     * 查询通讯录当中的所有联系人信息，并且去除已和该副号绑定的联系人信息，搜索条件
     */
    public Map<String, Object> fuhaoContactsNotInCallingidForSearch(String callingid, String keyCode) {
        // Applies the same binding filter as fuhaoContactsNotInCallingid, then keeps only rows
        // that match keyCode by the rule chosen from its classification. The result map has the
        // same keys; unlike that method, no non-letter entry is added to ZIMUMap.
        synchronized (this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> result = new HashMap<String, Object>();
            Cursor cur = ContactInfoProvider.contactsTableMatrixCursor;
            MatrixCursor ssCursor = new MatrixCursor(new String[]{
                    ContactsContract.Contacts._ID, Phone.CONTACT_ID,
                    Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, "spy",
                    ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.PHOTO_ID, "position"});
            if (cur == null || cur.getCount() == 0) {

                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> queryAllInContactsTable = contactInfoProvider.queryAllInContactsTable(context);
                cur = (Cursor) queryAllInContactsTable.get("cursor");
            }
            if (cur != null && cur.getCount() != 0) {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
                List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryAllFuHao();
                String contactIds = ",";
                // 用来存放所有已经与当前副号绑定的联系人ID
                String mycontactIds = ",";
                if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                    for (FuHaoBean fuHaoBean : fuHaoBeans) {
                        // 如果已经复号的是当前副号绑定的联系人
                        if (fuHaoBean.getCallingId().equals(callingid)) {
                            // 当前副号的联系人列表
                            contactIds = contactIds + "," + fuHaoBean.getContactId() + ":"
                                    + fuHaoBean.getContactNumber() + ",";
                            mycontactIds = mycontactIds + "," + fuHaoBean.getContactId();
                        }
                    }
                }
                //搜索条件
                boolean isNumeric;
                boolean isPinYin;
                boolean isContainCn;
                boolean isContainFu;
                // The four flags are computed once per call from keyCode by QueryContact. The
                // branch below checks them in a fixed order: isContainCn or isContainFu first,
                // then isPinYin, then isNumeric, then the default.
                isContainFu = QueryContact.isContainFu(keyCode);
                isContainCn = QueryContact.containCn(keyCode);
                isPinYin = QueryContact.isPinYin(keyCode);
                isNumeric = QueryContact.isNumeric(keyCode);

                int count = cur.getCount();
                if (contactIdsNumbers_ == null) {
                    saveContactIdsNumbers(context);
                }

                // 获取标题
                String lastZIMU = "";
                Character char_ = 'a';
                ZIMUMap = new HashMap<String, Integer>();
                String contacttmpid = "";
                String contacttmpname = "";
                for (int i = 0; i < count; i++) {
                    cur.moveToPosition(i);
                    String id = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    //过滤id与name都相同的联系人。
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        if (id.equals(contacttmpid) && name.equals(contacttmpname)) {
                            continue;
                        } else {
                            contacttmpid = id;
                            contacttmpname = name;
                        }
                    }
                    String number = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String sort_key = cur.getString(cur
                            .getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));

                    String spy = cur.getString(cur
                            .getColumnIndex("spy"));

                    String headChar = "";
                    if (null != sort_key && sort_key.length() > 0) {
                        // 获取首字符,并转换为大写
                        headChar = sort_key.substring(0, 1).toUpperCase();
                    }
                    int photo_id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));

                    number = ContactUtil.remove86(number);
                    boolean hasNoNumber = hasNoGroupNumber(contactIds, id);

                    if ((!contactIds.contains("," + id + ":" + number + ",")
                            && !mycontactIds.contains("," + id) || hasNoNumber)
                            && Integer.parseInt(id) != -10000
                            && (!contactIds.contains("," + id + ":" + number + ",")
                            && !mycontactIds.contains("," + id) || hasNoNumber)) {

                        // 如果没有复号
                        boolean isAdd = false;
                        // When isContainCn or isContainFu is set, only a substring test on the
                        // display name applies, even if the other flags are also set.
                        if (isContainCn || isContainFu) {
                            if (name.contains(keyCode)) {
                                isAdd = true;
                            }
                        } else {

                            if (isPinYin) {
                                if (name.contains(keyCode)) {
                                    isAdd = true;
                                } else {
                                    // Only index 1 of the result is read; "true" means every
                                    // character of keyCode was matched to the sort key's tokens in
                                    // order.
                                    String[] matchXY = isMatch(keyCode, sort_key);
                                    if (!(matchXY[1].equals("true"))) {
                                        isAdd = false;
                                    } else {
                                        isAdd = true;
                                    }

                                }
                            } else {
                                // A numeric keyCode matches either the display name or the
                                // normalized number; every other keyCode is tested against the
                                // name only.
                                if (isNumeric) {
                                    if (name.contains(keyCode)) {
                                        isAdd = true;
                                    } else {
                                        if (number.contains(keyCode)) {
                                            isAdd = true;
                                        }

                                    }
                                } else {
                                    if (name.contains(keyCode)) {
                                        isAdd = true;
                                    }
                                }
                            }

                        }

                        // Sections, header rows and ZIMUMap entries are built only from rows that
                        // pass the keyword match.
                        if (isAdd) {
                            if (!lastZIMU.equals(getAlpha(headChar))) {
                                lastZIMU = getAlpha(headChar);
                                headCharList.add(" ");
                            }

                            headCharList.add(headChar);
                            char[] c = spy.toCharArray();
                            if (Character.isLetter(c[0])) {
                                // 字每变化一次就添加一项(回车),联系人ID
                                if (char_ != Character
                                        .toUpperCase(c[0])) {
                                    char_ = Character.toUpperCase(c[0]);
                                    ssCursor.addRow(new Object[]{
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            name, sort_key, char_, number, photo_id, "-1"
                                    });
                                    ZIMUMap
                                            .put(char_ + "", Integer.parseInt(id));
                                }
                            }

                            ssCursor.addRow(new Object[]{
                                    id, id, name, sort_key, spy,
                                    number
                                    , photo_id, "-1"
                            });
                        }

                    }
                }
                result.put("cursor", ssCursor);
                result.put("searchCursor", cur);
                result.put("headCharList", headCharList);

            } else {
                result.put("cursor", ssCursor);
                result.put("headCharList", headCharList);
            }
            return result;
        }
    }

    /**
     * Splits target into comma-separated alternatives, and each alternative into space-separated
     * tokens. It walks the tokens left to right, consuming key characters while each one is the
     * next leading character of the current token. It returns {alternative, "true", "indexes of
     * the tokens used"} when all key characters are consumed, otherwise {" ", "false"}. Example:
     * key "zs" on "zhang san": 'z' uses token 0 and 's' uses token 1, giving {"zhang san", "true",
     * "0,1"}. On "san zhang" only 'z' matches, so the result is false.
     */
    private String[] isMatch(final String key, final String target) {
        String[] rsl = {" ", "false"};
        String xy = target;
        // Replaces each pair of spaces with one, so doubled separators do not yield empty tokens;
        // any empty token left over simply matches no character.
        xy = xy.replaceAll("  ", " ");
        // 提取
        String[] xyArr = xy.split(",");
        final int klen = key.length();
        for (int c = 0; c < xyArr.length; c++) {
            int i = 0; // 匹配指针
            StringBuffer xysb = new StringBuffer();
            int li = -1;
            int j = 0; // 记录非空指针
            final String t = xyArr[c];
            String[] arr = t.split(" ");
            for (; ; ) {
                // Each token is visited once; key characters not consumed by earlier tokens carry
                // over to the next token through i.
                if (j >= arr.length)
                    break;
                String xychar = arr[j];
                int k = i;
                for (; k < klen; k++) {
                    String c1 = key.substring(k, k + 1);
                    // Several key characters can be consumed from one token. Example: "zha" uses
                    // "z", "h" and "a" of "zhang", all recorded as token 0.
                    if (xychar.startsWith(c1)) {
                        i++;
                        xychar = xychar.substring(1, xychar.length());
                        // li stops a token index from being recorded twice when several characters
                        // come from the same token.
                        if (li != j) {
                            xysb.append(j + ",");
                            li = j;
                        }
                        continue;
                    } else {
                        break;
                    }

                }
                j++;

            }

            // The first alternative that consumes the whole key wins; later alternatives are not
            // tried. This result array has three entries, while a miss returns two.
            if (i == klen) { // 找到
                rsl = new String[3];
                rsl[ 0] = xyArr[c];
                rsl[ 1] = "true";
                String xyIndex = xysb.toString();
                // Drops the trailing comma from the list of token indexes.
                xyIndex = xyIndex.substring(0, xyIndex.length() - 1); // 去除,
                rsl[ 2] = xyIndex;
                break;
            }
        }
        return rsl;
    }

    /**
     * Lists only the contacts bound to the given callingid, with the same header and section logic
     * as the other builders. When there are no FuHao rows at all, the result has an empty cursor
     * and no "searchCursor".
     */
    public Map<String, Object> fuhaoContactsInCallingid(String callingid) {
        synchronized (this) {
            List<String> headCharList = new ArrayList<String>();
            Map<String, Object> result = new HashMap<String, Object>();
            Cursor cur = ContactInfoProvider.contactsTableMatrixCursor;
            MatrixCursor ssCursor = new MatrixCursor(new String[]{
                    ContactsContract.Contacts._ID, Phone.CONTACT_ID,
                    Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, "spy",
                    ContactsContract.CommonDataKinds.Phone.NUMBER, Phone.PHOTO_ID, "position"});
            if (cur == null || cur.getCount() == 0) {

                ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
                Map<String, Object> queryAllInContactsTable = contactInfoProvider.queryAllInContactsTable(context);
                cur = (Cursor) queryAllInContactsTable.get("cursor");

            }
            if (cur != null && cur.getCount() != 0) {
                FuHaoDBContentResolver fuHaoDBContentResolver = new FuHaoDBContentResolver(context);
                List<FuHaoBean> fuHaoBeans = fuHaoDBContentResolver.queryAllFuHao();
                if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                    // Pairs use ":HDH:" as separator, as in ",,5:HDH:138,". contactIdOnly closes
                    // every id with commas, as in ",,5,,7,", so contains(",5,") does not match id
                    // 57.
                    String contactIds = ",";

                    String contactIdOnly = ",";
                    if (fuHaoBeans != null && fuHaoBeans.size() > 0) {
                        for (FuHaoBean fuHaoBean : fuHaoBeans) {
                            // 如果已经复号的是当前副号绑定的联系人
                            if (fuHaoBean.getCallingId().equals(callingid)) {
                                // 当前副号的联系人列表
                                contactIds = contactIds + "," + fuHaoBean.getContactId() + ":HDH:"
                                        + fuHaoBean.getContactNumber() + ",";
                                contactIdOnly = contactIdOnly + "," + fuHaoBean.getContactId() + ",";
                            }
                        }
                    }
                    int count = cur.getCount();
                    // Loaded here but never read in this method.
                    if (contactIdsNumbers_ == null) {
                        saveContactIdsNumbers(context);
                    }

                    // 获取标题
                    String lastZIMU = "";
                    Character char_ = 'a';
                    ZIMUMap = new HashMap<String, Integer>();
                    // Holds id + "HDH" + name keys. Unlike the other builders, it filters repeats
                    // across the whole cursor, not just the previous row.
                    List<String> contactids = new ArrayList<String>();
                    for (int i = 0; i < count; i++) {
                        cur.moveToPosition(i);
                        String contacttmpid = cur.getString(cur
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        String contacttmpname = cur.getString(cur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        //过滤id与name都相同的联系人。
                        if (!TextUtils.isEmpty(contacttmpid) && !TextUtils.isEmpty(contacttmpname)) {
                            if (contactids.contains(contacttmpid + "HDH" + contacttmpname)) {
                                continue;
                            } else {
                                contactids.add(contacttmpid + "HDH" + contacttmpname);
                            }
                        }
                        String number = cur
                                .getString(cur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String sort_key = cur.getString(cur
                                .getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));

                        String spy = cur.getString(cur
                                .getColumnIndex("spy"));

                        String headChar = "";
                        if (null != sort_key && sort_key.length() > 0) {
                            // 获取首字符,并转换为大写
                            headChar = sort_key.substring(0, 1).toUpperCase();
                        }
                        int photo_id = cur.getInt(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                        number = ContactUtil.remove86(number);
                        if (i == 0) {
                            char[] first = spy.toCharArray();
                            if (!Character.isLetter(first[0])) {

                                ZIMUMap.put(first[0] + "", 0);
                            }
                        }

                        // 如果包含，则是已复号的 “,”用来防止号码包含关系 27758575 275857
                        if ((
                                contactIds.contains("," + contacttmpid
                                        + ":HDH:" + number + ",")
                                        || contactIdOnly.contains("," + contacttmpid + ",")
                        )
                                && Integer.parseInt(contacttmpid) != -10000
                                && (
                                contactIds.contains("," + contacttmpid
                                        + ":HDH:" + number + ",")
                                        || contactIdOnly.contains("," + contacttmpid + ",")
                        )
                                ) {
                            if (!lastZIMU.equals(getAlpha(headChar))) {
                                lastZIMU = getAlpha(headChar);
                                headCharList.add(" ");
                            }

                            headCharList.add(headChar);
                            char[] c = spy.toCharArray();
                            if (Character.isLetter(c[0])) {
                                // 字每变化一次就添加一项(回车),联系人ID
                                if (char_ != Character
                                        .toUpperCase(c[0])) {
                                    char_ = Character.toUpperCase(c[0]);
                                    ssCursor.addRow(new Object[]{
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            ContactInfoProvider.ISNOTACONTACTID,
                                            contacttmpname, sort_key, char_,
                                            number, photo_id, "-1"
                                    });
                                    // The first contact in each letter run supplies the id stored
                                    // for that letter.
                                    ZIMUMap
                                            .put(char_ + "",
                                                    Integer.parseInt(contacttmpid));
                                }
                            }

                            ssCursor.addRow(new Object[]{
                                    contacttmpid, contacttmpid, contacttmpname, sort_key,
                                    spy, number, photo_id, "-1"
                            });

                        }
                    }
                    result.put("cursor", ssCursor);
                    result.put("searchCursor", cur);
                    result.put("headCharList", headCharList);
                } else {
                    result.put("cursor", ssCursor);
                    result.put("headCharList", headCharList);
                }

            } else {
                result.put("cursor", ssCursor);
                result.put("headCharList", headCharList);
            }
            return result;
        }
    }

    /**
     * 获取分组下的通讯录信息
     */
    public String queryContactFromGroupInGroupTable(String groupId) {
        // Returns ",id1,id2," built from the CONTACT_ID of every membership row in the group, in
        // the format that contains("," + id + ",") expects. It returns "" when there are no rows
        // or the cursor is null. A contact with several raw contacts in the group appears once per
        // row.
        String RAW_PROJECTION[] = new String[]{ContactsContract.Data.CONTACT_ID};
        String groupSelection = ContactsContract.Data.MIMETYPE + " = ? AND "
                + GroupMembership.GROUP_ROW_ID + " = ?";

        // 查询条件
        String[] groupSelectionArgs = new String[]{
                GroupMembership.CONTENT_ITEM_TYPE,
                String.valueOf(groupId)};

        Cursor cursor = context
                .getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI, RAW_PROJECTION, groupSelection,
                        groupSelectionArgs, null);
        String contactIdsStr = "";
        if (cursor != null) {
            int count = cursor.getCount();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String contact_id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Data.CONTACT_ID));

                // Each id is preceded by a comma and one more is added after the last, so every id
                // is enclosed on both sides.
                sb.append(',');
                sb.append(contact_id);

            }
            if (count > 0) {
                sb.append(',');
                contactIdsStr = sb.toString();
            }
            cursor.close();

        }

        return contactIdsStr;

    }

    /**
     * 把contactIds集合转变为('id1','id2',...)格式的字符串
     */
    public String changeContactIDs(Set<String> contactIds) {
        // Builds a quoted SQL IN list such as "('3','8')" in the set's iteration order, or "" for
        // a null or empty set. The last character is cut to drop the trailing comma before the
        // closing parenthesis.
        String ids_in = "";
        if (contactIds != null && contactIds.size() > 0) {
            for (String id : contactIds) {
                ids_in = ids_in + "'" + id + "',";
            }
            ids_in = "(" + ids_in.substring(0, ids_in.length() - 1) + ")";
        }

        return ids_in;
    }
}
