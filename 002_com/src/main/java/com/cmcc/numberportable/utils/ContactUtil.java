/*
 * Normalizes phone numbers and keeps the contacts provider's phone rows and the FuHaoDao table in
 * step with group-prefixed forms of each number. A group form is "12583", then a group id digit,
 * then the base number. Most group helpers first call getNumberInfoForInsert to find the contact's
 * rows for a number in any of its bare, +86, 86 or prefixed forms. They copy type, label and raw
 * contact id from the first row, then delete and insert prefixed rows, checking
 * isLastContactNumberForContact so that the number's only row is followed by a bare row. The
 * remaining methods resolve a message thread's addresses and return a two-element array: a
 * "true"/"false" group flag, then addresses joined by "===".
 */
package com.cmcc.numberportable.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.Telephony;
import android.text.TextUtils;

import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.dao.FuHaoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and no fields, so calls share no state apart from the contacts and
 * message providers and the FuHaoDao database they reach.
 */
public class ContactUtil {
    //更新联系人与附号对照表：号码所属的附号不在当前附号列表中时，删除对应的对照关系
    public static void updateContactNumberAndFuHaoRelation(String number, String contactId, Context context,
                                                           FuHaoDao fdb, HashMap<String, String> muBeans, ArrayList<ViceNumberInfo> viceNumbers, String namein) {
        // Returns early when viceNumbers is empty. With no entries all three flags below would
        // stay false, and the relation of any prefixed number known to muBeans would be deleted.
        if (number == null || viceNumbers.size() == 0) {
            return;
        }
        number = number.replace(" ", "");
        // muBeans is keyed by base numbers, so the prefix is stripped before the lookup.
        // deleteDefaultRelation repeats this check, so a prefixed number missing from muBeans
        // still changes nothing.
        String newnumber = ContactUtil.getNumber(number);
        if (!muBeans.containsKey(newnumber) && !number.startsWith("12583")) {
            return;
        }
        boolean has1 = false;
        boolean has2 = false;
        boolean has3 = false;
        // Records which of the calling ids "1", "2" and "3" exist among the vice numbers. Any
        // other CallingID is ignored.
        for (ViceNumberInfo info : viceNumbers) {
            if ("1".equals(info.CallingID)) {
                has1 = true;
            } else if ("2".equals(info.CallingID)) {
                has2 = true;
            } else if ("3".equals(info.CallingID)) {
                has3 = true;
            }
        }
        // The sixth character of the prefix picks the group. For example, "12583213800000000"
        // starts with "125832"; if no vice number has CallingID "2", the FuHaoDao row for base
        // "13800000000" and id "2" is deleted.
        if (number != null && number.length() > 6) {
            if (number.startsWith("125831")) {
                if (!has1) {
                    deleteDefaultRelation(number, fdb, muBeans, "1");
                }
            } else if (number.startsWith("125832")) {
                if (!has2) {
                    deleteDefaultRelation(number, fdb, muBeans, "2");
                }
            } else if (number.startsWith("125833")) {
                if (!has3) {
                    deleteDefaultRelation(number, fdb, muBeans, "3");
                }
            }
        }
    }

    /**
     * A null input gives "". Spaces and every '+' are removed first, then at most one known prefix
     * is stripped. For example, "+86 138 0000 0000" becomes "8613800000000" (13 characters),
     * matches the "86" branch and returns "13800000000". A second prefix is not stripped, so
     * "8612583113800000000" keeps its group prefix.
     */
    public static String getNumber(String call) {
        if (call == null) {
            return "";
        }
        call = call.replace(" ", "");
        if (call.contains("+")) {
            call = call.replace("+", "");
        }
        // A dashed number returns here with dashes removed and skips all prefix stripping below.
        // So "125831-138-0000-0000" keeps its prefix.
        if (call.contains("-")) {
            return call.replace("-", "");
        } else {
            if (call != null && call.length() > 6) {
                // Prefixes are only stripped from strings longer than six characters. "086" is
                // tested before "86", so its leading zero goes with the prefix.
                if (call.startsWith("086")) {
                    // 去掉086开头的
                    return call.replaceFirst("086", "");
                } else if (call.startsWith("+86")) {
                    return call.replace("+86", "");
                } else if (call.startsWith("86") && call.length() > 8) {
                    return call.replaceFirst("86", "");
                } else if (call.startsWith("12593")) {
                    // 去掉12593开头的
                    return call.replaceFirst("12593", "");
                } else if (call.startsWith("12520") && call.length() == 16) {

                    // 去掉12520开头的
                    return call.replaceFirst("12520", "");
                } else if (call.startsWith("125831")) {
                    // 去掉125831开头的
                    return call.replaceFirst("125831", "");
                } else if (call.startsWith("125832")) {
                    // 去掉125832开头的
                    return call.replaceFirst("125832", "");
                } else if (call.startsWith("125833")) {
                    // 去掉125833开头的
                    return call.replaceFirst("125833", "");
                } else if (call.startsWith("125831")) {
                    // 去掉125831开头的
                    return call.replaceFirst("125831", "");
                } else if (call.startsWith("125832")) {
                    // 去掉125832开头的
                    return call.replaceFirst("125832", "");
                } else if (call.startsWith("125833")) {
                    // 去掉125833开头的
                    return call.replaceFirst("125833", "");
                }
            }
        }
        // Spaces are already gone, so trim only drops other leading or trailing whitespace such as
        // tabs.
        return call.trim();
    }

    /**
     * Deletes the FuHaoDao rows for the base number and one calling id, but only when muBeans
     * already knows that base number.
     */
    private static void deleteDefaultRelation(String number,
                                              FuHaoDao fdb, HashMap<String, String> muBeans, String code) {
        String newnumber = ContactUtil.getNumber(number);
        if (muBeans.containsKey(newnumber)) {
            fdb.deleteByNumberAndCallingId(newnumber, code);
        }
    }

    //更新联系人与附号对照表
    //如果数据库中没有这个联系人 直接插入，如果有，先查数据库中是否有对照，没有，则插入。
    private static void updateAndInsert(String number, String contactId, FuHaoDao fdb, HashMap<String, String> muBeans,
                                        String code, Context context, String namein) {
        // The muBeans value is tested with contains(code), so it is read as a string of calling
        // ids. A row is inserted when that string is null, empty or lacks code, which keeps an
        // existing pairing from being added twice.
        String newnumber = ContactUtil.getNumber(number);
        if (muBeans.get(newnumber) != null && !"".equals(muBeans.get(newnumber))) {
            if (!muBeans.get(newnumber).contains(code)) {
                FuHaoBean bean = new FuHaoBean();
                bean.setCallingId(code);
                bean.setContactNumber(newnumber);
                bean.setContactName(namein);
                bean.setContactId(contactId);
                fdb.insert(bean);
            }
        } else {
            FuHaoBean bean = new FuHaoBean();
            bean.setCallingId(code);
            bean.setContactNumber(newnumber);
            bean.setContactName(namein);
            bean.setContactId(contactId);
            fdb.insert(bean);
        }
    }

    //更换整个联系人的某个号码
    public static void changNumberByNumber(String ContactId, Context mContext, String oldNumber, String newNumber) {
        // Sets data1 to the trimmed new number on every phone row of the contact whose stored
        // value matches. A stored value matches when, with spaces removed or with dashes removed,
        // it equals the old number or one of its three group-prefixed forms. Prefixed rows
        // therefore also end up holding the bare new number. A null ContactId is bound as an empty
        // string.
        if (mContext != null && !TextUtils.isEmpty(oldNumber) && !TextUtils.isEmpty(newNumber)) {
            ContentValues value = new ContentValues();
            value.put("data1", newNumber.trim());
            String where = "((replace(data1,' ','') = ? or replace(data1,' ','') = ?" +
                    " or replace(data1,' ','') = ? or replace(data1,' ','') = ?) or " +
                    "(replace(data1,'-','') = ? or replace(data1,'-','') = ?" +
                    " or replace(data1,'-','') = ? or replace(data1,'-','') = ?)) and "
                    + ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ?"
                    + " AND " + ContactsContract.Data.CONTACT_ID + " = ?";
            // Argument order must follow the placeholders: four values for the space-stripped
            // comparisons, four for the dash-stripped ones, then the MIME type, then the contact
            // id.
            String[] whereParams = new String[]{
                    (oldNumber),
                    ("125831" + oldNumber),
                    ("125832" + oldNumber),
                    ("125833" + oldNumber),
                    oldNumber,
                    ("125831" + oldNumber),
                    ("125832" + oldNumber),
                    ("125833" + oldNumber),
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactId == null ? "" : ContactId};
            mContext.getContentResolver().update(ContactsContract.Data.CONTENT_URI, value, where, whereParams);
        }
    }

    public static void changNumberByNumberAddAndMove(String ContactId, Context mContext, String oldNumber, String newNumber,
                                                     boolean isMove, String groupId, boolean alert) {
        // A move stops here when the target group form of oldNumber already appears exactly once
        // for the contact. isContactNumberForGroupExit is true only for a count of one.
        if (isMove && ContactUtil.isContactNumberForGroupExit(ContactId, mContext, oldNumber, groupId)) {
            return;
        }
        boolean islast = false;
        String mtype = null;
        String data3 = null;
        String raw_contact_id = null;
        // The first row found for oldNumber, in any form, supplies the type, label and raw contact
        // id that are copied onto the row inserted later.
        Cursor mCursor = getNumberInfoForInsert(ContactId, mContext, oldNumber);
        if (mCursor != null && mCursor.moveToFirst()) {
            mtype = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
            data3 = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
            raw_contact_id = mCursor.getString(mCursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
            // islast is computed before the delete below, so it counts the rows that existed
            // beforehand.
            islast = ContactUtil.isLastContactNumberForContact(ContactId, mContext, oldNumber);
            // For a real group, removes the contact's row holding that group's prefix followed by
            // newNumber. The same value is bound twice to match the space-stripped and
            // dash-stripped comparisons.
            if (!groupId.equalsIgnoreCase("0")) {
                String where = "((replace(data1,' ','') = ?) " +
                        "or (replace(data1,'-','') = ?)) and " + ContactsContract.Data.CONTACT_ID + " =?";
                String[] whereParams = new String[]{
                        ("12583" + groupId + newNumber),
                        ("12583" + groupId + newNumber),
                        ContactId
                };
                mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, where, whereParams);
            }
            // A move inserts newNumber without any prefix under the same raw contact, with the
            // copied type and label.
            if (isMove) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE, mtype);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber);
                values.put(ContactsContract.CommonDataKinds.Phone.LABEL, data3);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, raw_contact_id);
                mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                        values);
            } else if (islast && !isMove) {
                if (groupId.equals("0") && ContactUtil.isContactNumberForGroupExit(ContactId, mContext, newNumber, "0")) {
                    return;
                } else {
                    if (!groupId.equals("0")) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, mtype);
                        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newNumber);
                        values.put(ContactsContract.CommonDataKinds.Phone.LABEL, data3);
                        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                        values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, raw_contact_id);
                        mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI,
                                values);
                    }
                }
            }
        }
        // Closed whether or not a row was found.
        mCursor.close();
    }

    /**
     * Builds the target as "12583" + groupid + number, or the bare number for group "0". It then
     * counts the contact's rows whose data1, with spaces or dashes removed, equals the target or
     * the target with "+86" or "86" in front. The result is true only for exactly one row; zero
     * rows, or duplicates, give false.
     */
    public static boolean isContactNumberForGroupExit(String ContactId, Context mContext, String number, String groupid) {
        Cursor mCursor = null;
        String newnumber = "";
        if (!groupid.equals("0")) {
            newnumber = "12583" + groupid + number;
        } else {
            newnumber = number;
        }
        // Selection arguments pair up as follows: the first two go with the plain target, the next
        // two with the space-stripped +86/86 forms, and the last two with the dash-stripped +86/86
        // forms.
        mCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{
                        Phone.CONTACT_ID,
                        Phone.TYPE,
                        Phone.NUMBER,
                        Phone.LABEL,
                        Phone.RAW_CONTACT_ID,
                        Data.MIMETYPE

                },
                "((replace(data1,' ','') = ?)"
                        + " or (replace(data1,'-','') = ?)"
                        + " or (replace(data1,' ','') = ?)"
                        + " or (replace(data1,' ','') = ?)"
                        + " or (replace(data1,'-','') = ?)"
                        + " or (replace(data1,'-','') = ?))"
                        + " AND " + ContactsContract.Data.CONTACT_ID + " = ?",
                new String[]{newnumber, newnumber,
                        "+86" + newnumber, "86" + newnumber,
                        "+86" + newnumber, "86" + newnumber,
                        ContactId}, null);
        // A count of two, for example the same number stored twice, also yields false.
        boolean result = false;
        if (mCursor != null && mCursor.getCount() == 1) {
            result = true;
        }
        mCursor.close();
        return result;
    }


    /**
     * Returns an open cursor that the caller must close. It holds the contact's rows matching the
     * bare number, its +86 and 86 forms, or its three group-prefixed forms, each compared with
     * spaces removed or with dashes removed. The prefixed forms are not combined with +86 or 86,
     * so a caller passes a number already stripped of the country code.
     */
    public static Cursor getNumberInfoForInsert(String ContactId, Context mContext, String number) {

        Cursor mCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{
                        Phone.CONTACT_ID,
                        Phone.TYPE,
                        Phone.NUMBER,
                        Phone.LABEL,
                        Phone.RAW_CONTACT_ID,
                        Data.MIMETYPE

                },
                "((replace(data1,' ','') = ? or replace(data1,' ','') = ?"
                        + " or replace(data1,' ','') = ?"
                        + " or replace(data1,' ','') = ?"
                        + " or replace(data1,' ','') = ?"
                        + " or replace(data1,' ','') = ?)"
                        + " or (replace(data1,'-','') = ?"
                        + " or replace(data1,'-','') = ?"
                        + " or replace(data1,'-','') = ?"
                        + " or replace(data1,'-','') = ?"
                        + " or replace(data1,'-','') = ?"
                        + " or replace(data1,'-','') = ?))"
                        + " AND " + ContactsContract.Data.CONTACT_ID + " = ?",
                new String[]{("+86" + number), "86" + number,
                        number,
                        "125831" + number,
                        "125832" + number,
                        "125833" + number,
                        ("+86" + number), "86" + number,
                        number,
                        "125831" + number,
                        "125832" + number,
                        "125833" + number,
                        ContactId}, null);
        return mCursor;
    }


    /**
     * True only when exactly one row matches in any form. A contact holding both "13800000000" and
     * "12583113800000000" has two rows, so this returns false.
     */
    public static boolean isLastContactNumberForContact(String ContactId, Context mContext, String number) {
        Cursor mCursor = null;
        mCursor = getNumberInfoForInsert(ContactId, mContext, number);
        boolean result = false;
        if (mCursor != null && mCursor.getCount() == 1) {
            result = true;
        }
        mCursor.close();
        return result;
    }

    /**
     * Inserts one copy of the number's row for the contact, prefixed with the group (or bare for
     * "0"). It copies the label and raw contact id from the first row belonging to ContactId. An
     * empty type is stored as "-10000". The break limits this to one insert even when several rows
     * match.
     */
    public static void addContactNumberForContact(String ContactId, Context mContext, String number, String groupid) {
        String newnumber = "";
        Cursor mCursor = null;
        mCursor = getNumberInfoForInsert(ContactId, mContext, number);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String contactid = mCursor.getString(mCursor.getColumnIndex(Phone.CONTACT_ID));
                // Rows that belong to other contacts are skipped.
                if (!ContactId.equals(contactid)) {
                    continue;
                }

                String mtype = mCursor.getString(mCursor.getColumnIndex(Phone.TYPE));
                String data3 = mCursor.getString(mCursor.getColumnIndex(Phone.LABEL));
                String raw_contact_id = mCursor.getString(mCursor.getColumnIndex(Data.RAW_CONTACT_ID));
                if (!groupid.equals("0")) {
                    newnumber = "12583" + groupid + number;
                } else {
                    newnumber = number;
                }

                ContentValues values = new ContentValues();
                if (TextUtils.isEmpty(mtype)) {
                    mtype = "-10000";
                }
                values.put(Phone.TYPE, mtype);
                values.put(Phone.NUMBER, newnumber);
                values.put(Phone.LABEL, data3);
                values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                values.put(Phone.RAW_CONTACT_ID, raw_contact_id);
                mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                break;
            }
        }
        mCursor.close();
    }

    /** 本地的正常同步方法批量添加到指定的分组中
     * @param number 正常电话号码
     * @param groupid 目标分组 带有 分组id 1 2 3 字符串
     */
    public static void batchAddToGroups(String ContactId, Context mContext, String number, List<String> groupid) {
        // Strips a leading "+86", then a leading "86", so "+8613800000000" becomes "13800000000".
        // This base form is what the prefixed forms below are built from.
        if (number != null && (number.startsWith("+86") || number.startsWith("86"))) {
            number = number.replaceFirst("^\\+86", "").replaceFirst("^86", "");
        }
        String newnumber = "";
        Cursor mCursor = null;
        mCursor = getNumberInfoForInsert(ContactId, mContext, number);
        // moveToNext on a fresh cursor moves to the first row. When no row matches, nothing is
        // deleted or inserted.
        if (mCursor != null && mCursor.moveToNext()) {
            String mtype = mCursor.getString(mCursor.getColumnIndex(Phone.TYPE));
            String data3 = mCursor.getString(mCursor.getColumnIndex(Phone.LABEL));
            String raw_contact_id = mCursor.getString(mCursor.getColumnIndex(Data.RAW_CONTACT_ID));

            //首先删除为了后面添加
            for (int i = 1; i < 4; i++) {
                newnumber = "12583" + i + number;
                mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
                        "((replace(data1,' ','') = ?)" + " or (replace(data1,'-','') = ?) or "
                                + "(replace(data1,'-','') = ?) or "
                                + "(replace(data1,'-','') = ?) or "
                                + "(replace(data1,'-','') = ?) or "
                                + "(replace(data1,'-','') = ?)) and "
                                + ContactsContract.Data.CONTACT_ID + " =?",
                        new String[]{newnumber, newnumber,
                                "+86" + newnumber,
                                "86" + newnumber,
                                "+86" + newnumber,
                                "86" + newnumber,
                                ContactId});
            }
            // Each entry gets its own row: a prefixed one for ids other than "0". For "0", a bare
            // row is added only when isContactNumberForGroupExit does not already report exactly
            // one bare row.
            for (int i = 0; i < groupid.size(); i++) {
                if (!groupid.get(i).equals("0")) {
                    newnumber = "12583" + groupid.get(i) + number;
                } else {
                    newnumber = number;
                }
                if (!groupid.get(i).equals("0") || !ContactUtil.isContactNumberForGroupExit(ContactId, mContext, number, "0")) {
                    ContentValues values = new ContentValues();
                    values.put(Phone.TYPE, mtype);
                    values.put(Phone.NUMBER, newnumber);
                    values.put(Phone.LABEL, data3);
                    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    values.put(Phone.RAW_CONTACT_ID, raw_contact_id);
                    mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
        }
        mCursor.close();
    }

    /**
     * Removes the number from one group. Metadata is read from the first matching row and isLast
     * is computed before deleting, because after the delete the count would no longer include the
     * removed row. If that row was the number's only one, a bare row is inserted with the copied
     * metadata. Group "0" deletes nothing, and returns early when the bare row already exists
     * once.
     */
    public static void oneDelete(String ContactId, Context mContext, String groupid, String number) {
        String newnumber = "";
        String mtype = null;
        String data3 = null;
        String raw_contact_id = null;

        if (number != null && (number.startsWith("+86") || number.startsWith("86"))) {
            number = number.replaceFirst("^\\+86", "").replaceFirst("^86", "");
        }
        Cursor mCursor = null;
        mCursor = getNumberInfoForInsert(ContactId, mContext, number);
        // This cursor is only used for metadata and is closed at once;
        // isLastContactNumberForContact opens its own query.
        if (mCursor != null) {
            if (mCursor.moveToFirst()) {
                mtype = mCursor.getString(mCursor.getColumnIndex(Phone.TYPE));
                data3 = mCursor.getString(mCursor.getColumnIndex(Phone.LABEL));
                raw_contact_id = mCursor.getString(mCursor.getColumnIndex(Data.RAW_CONTACT_ID));
            }
            mCursor.close();
        }
        boolean isLast = ContactUtil.isLastContactNumberForContact(ContactId, mContext, number);


        if (!groupid.equalsIgnoreCase("0")) {
            String where = "((replace(data1,' ','') = ?) or (replace(data1,'-','') = ?)) and " + ContactsContract.Data.CONTACT_ID + " =?";
            String[] whereParams = new String[]{
                    ("12583" + groupid + number),
                    ("12583" + groupid + number),
                    ContactId
            };
            mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, where, whereParams);
        }

        // isLast can only be true when a row existed above, so the type, label and raw contact id
        // copied here have been read from that row.
        if (isLast) {
            if (groupid.equals("0") && ContactUtil.isContactNumberForGroupExit(ContactId, mContext, number, "0")) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(Phone.TYPE, mtype);
            values.put(Phone.NUMBER, number);
            values.put(Phone.LABEL, data3);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.RAW_CONTACT_ID, raw_contact_id);
            mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /**
     * Lists the contact's phone numbers, one entry per base number. Each value has spaces, dashes,
     * a leading "+86" and then a leading "86" removed, and is stored through getNumber. Either
     * order of "13800000000" and "12583113800000000" yields one entry "13800000000": a prefixed
     * value equal to "12583n" plus a listed entry is skipped, and a bare value equal to a listed
     * base is skipped.
     */
    public static List<String> getContactNumber(String ContactId, Context mContext) {
        List<String> numberList = new ArrayList<>();     //获取联系人电话号码
        Cursor mNumberCursor = mContext.getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        new String[]{Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?",
                        new String[]{ContactId, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                        null);
        if (null != mNumberCursor) {
            while (mNumberCursor.moveToNext()) {
                String number = mNumberCursor.getString(mNumberCursor.getColumnIndex(Phone.NUMBER));
                number = number.replaceAll(" ", "").replaceAll("-", "");
                // The length checks keep a value that is only "+86" or "86". Both strips can apply
                // in turn, so "+868613800000000" ends as "13800000000".
                if (number.startsWith("+86") && number.length() >= 4) {
                    number = number.substring(3, number.length());
                }
                if (number.startsWith("86") && number.length() >= 3) {
                    number = number.substring(2, number.length());
                }
                boolean contains = false;
                for (int i = 0; i < numberList.size(); i++) {
                    if (numberList.get(i).equals(number)
                            || ("125831" + numberList.get(i)).equals(number)
                            || ("125832" + numberList.get(i)).equals(number)
                            || ("125833" + numberList.get(i)).equals(number)) {
                        contains = true;
                    }
                }
                if (!contains) {
                    numberList.add(getNumber(number));
                }
            }
        }
        mNumberCursor.close();
        return numberList;
    }

    /** 本地的正常同步方法批量添加或者移动到指定的分组中
     * @param number 正常电话号码
     * @param groupid 目标分组 带有 分组id 1 2 3 字符串
     */
    public static void batchAddOneGroup(String ContactId, Context mContext, String number, String groupid) {
        if (number != null && (number.startsWith("+86") || number.startsWith("86"))) {
            number = number.replaceFirst("^\\+86", "").replaceFirst("^86", "");
        }
        String newnumber = "";
        Cursor mCursor = null;
        mCursor = getNumberInfoForInsert(ContactId, mContext, number);
        if (mCursor != null && mCursor.moveToFirst()) {
            String mtype = mCursor.getString(mCursor.getColumnIndex(Phone.TYPE));
            String data3 = mCursor.getString(mCursor.getColumnIndex(Phone.LABEL));
            String raw_contact_id = mCursor.getString(mCursor.getColumnIndex(Data.RAW_CONTACT_ID));

            //首先删除为了后面添加
            for (int i = 1; i < 4; i++) {
                newnumber = "12583" + i + number;
                mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
                        "((replace(data1,' ','') = ?)" + " or (replace(data1,'-','') = ?) or "
                                + "(replace(data1,' ','') = ?)  or "
                                + "(replace(data1,' ','') = ?)  or "
                                + "(replace(data1,'-','') = ?)  or "
                                + "(replace(data1,'-','') = ?)) " +
                                " and " + ContactsContract.Data.CONTACT_ID + " =?",
                        new String[]{newnumber, newnumber,
                                "+86" + newnumber,
                                "86" + newnumber,
                                "+86" + newnumber,
                                "86" + newnumber,
                                ContactId});
            }
            // groupid "0" means no group, so the bare number is used.
            if (!groupid.equals("0")) {
                newnumber = "12583" + groupid + number;
            } else {
                newnumber = number;
            }
            // For group "0", the prefixed rows are already deleted when this returns. Only the
            // bare insert is skipped, because a bare row already exists once.
            if (groupid.equals("0") && ContactUtil.isContactNumberForGroupExit(ContactId, mContext, newnumber, "0")) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put(Phone.TYPE, mtype);
            values.put(Phone.NUMBER, newnumber);
            values.put(Phone.LABEL, data3);
            values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.RAW_CONTACT_ID, raw_contact_id);
            mContext.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        mCursor.close();
    }
    /** 本地的增量同步方法
     * @param number 正常电话号码
     */
    public static void AsyncOneContact(int ContactId, Context mContext, String number) {
        // Brings the FuHaoDao rows for one contact in line with its current phone rows. dbMap
        // holds base number to stored calling-id digits. times collects base number to the group
        // digits seen in prefixed phone rows. The two loops below then delete database pairings
        // the phone rows no longer support.
        FuHaoDao fuHaoDao=new FuHaoDao(mContext);
        Map<String, String> dbMap = fuHaoDao.queryByContactId(ContactId + "");
        Map<String, String> times = new HashMap<>();
        Cursor mNumberCursor = mContext.getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI,
                        new String[]{Phone.NUMBER},
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?",
                        new String[]{ContactId+"", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE},
                        null);
        Set<String> numbers=new HashSet<>();
        if (null != mNumberCursor) {
            while (mNumberCursor.moveToNext()) {
                    String number1 = mNumberCursor.getString(mNumberCursor.getColumnIndex(Phone.NUMBER));
                    number = number1 ;
                number=number.replaceAll(" ","").replaceAll("-","");
                // Leading "+86" and then "86" are cut by position with no length check, so a value
                // of exactly "86" becomes empty.
                if (number.replaceAll(" ","").replaceAll("-","").startsWith("+86")) {
                    number = number.substring(3, number.length());
                }
                if (number.replaceAll(" ","").replaceAll("-","").startsWith("86")) {
                        number = number.substring(2, number.length());
                }
                    numbers.add(number);
                    // Index 5 of a prefixed number is its group digit. Rows "12583113800000000"
                    // and "12583313800000000" leave times as {"13800000000": "13"}.
                    if(number.startsWith("125831")||number.startsWith("125832")||number.startsWith("125833"))
                    {
                        String key = getNumber(number);
                        if(times.containsKey(key)){
                            String v = times.get(key);
                            v+=number.substring(5,6);
                            times.put(key,v);
                        }else{
                            times.put(key,number.substring(5,6));
                        }
                    }
            }
        }
        // Deletes each stored calling id whose digit is missing from the phone rows. A stored
        // "123" against a seen "13" removes only id "2" for that number and contact.
        for (Map.Entry<String, String> entry : times.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Numbers with no stored ids are skipped, so the contains checks never run on a null
            // value.
            if(!TextUtils.isEmpty(dbMap.get(key))){
                    for (int i = 1; i <= 3; i++) {
                        boolean dbContainNumber = dbMap.get(key).contains(i+"");
                        boolean mMapContainNumber = value.contains(i + "");
                        if (dbContainNumber && !mMapContainNumber) {
                            //删除数据库内容
                                    fuHaoDao.deleteByNumberCallingIdAndContactId(key, i+"",ContactId + "");
                    }
                }
            }
        }
        // A stored number with no prefixed phone row at all, for example one the contact now keeps
        // only as a bare number, loses all its rows for this contact.
        for (Map.Entry<String, String> entry : dbMap.entrySet()) {
        String key = entry.getKey();
        if(TextUtils.isEmpty(times.get(key))){
            //数据库有原手机通信录通讯录没有  直接删除
            fuHaoDao.deleteByNumberAndContactId(key,ContactId + "");
        }
    }
        if(!mNumberCursor.isClosed()){
        mNumberCursor.close();
    }
}

    /**
     * A null input is returned as null. Each strip runs only when characters remain, so "+86"
     * alone stays "+86", while "+868613800000000" ends as "13800000000".
     */
    public static String remove86(String number) {
        if (number != null) {
            if (number.startsWith("+86") && number.length() > 3) {
                number = number.substring(3, number.length());
            }
            if (number.startsWith("86") && number.length() > 2) {
                number = number.substring(2, number.length());
            }
        }
        return number;
    }

    /**
     * Dissolves a group for every contact. When a prefixed row is the contact's only row for its
     * base number, it is rewritten in place to the bare number, so the contact keeps it. Otherwise
     * the prefixed row is deleted because another form remains. For example, a contact holding
     * only "125832 13800000000" ends with "13800000000".
     */
    public static void deleteFuHaoFenZu(Context mContext, String sourceGroupid) {
        Cursor uriCursor = getContactNumberAndIdForOneGroup(mContext, sourceGroupid);
        if (uriCursor != null) {
            while (uriCursor.moveToNext()) {
                String contactid = uriCursor.getString(uriCursor.getColumnIndex(Phone.CONTACT_ID));
                String data1 = uriCursor.getString(uriCursor.getColumnIndex(Phone.NUMBER));
                // getNumber strips the group prefix, giving the base number used both for the
                // isLast count and as the rewritten value.
                String removeFirst = getNumber(data1);
                boolean isLast = ContactUtil.isLastContactNumberForContact(contactid, mContext, removeFirst);
                if (isLast) {
                    ContentValues values = new ContentValues();
                    values.put(Phone.NUMBER, removeFirst);
                    String where = "(replace(data1,' ','') = ?) and " + ContactsContract.Data.CONTACT_ID + " =?";
                    String[] whereParams = new String[]{
                            (data1.replace(" ", "")),
                            contactid,
                    };
                    mContext.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, whereParams);
                } else {
                    String where = "((replace(data1,' ','') = ?)" +
                            " or (replace(data1,'-','') = ?)) and " + ContactsContract.Data.CONTACT_ID + " =?";
                    String[] whereParams = new String[]{
                            (data1),
                            (data1),
                            contactid,
                    };
                    mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI, where, whereParams);
                }
            }
        }
    }

    /*
    * 获取指定分组的联系人 id和号码
    * */
    public static Cursor getContactNumberAndIdForOneGroup(Context mContext, String groupid) {
        // Returns an open cursor of rows whose data1, with spaces or dashes removed, starts with
        // the group prefix. For example, groupid "1" gives the LIKE pattern "125831%". The caller
        // closes it.
        Cursor uriCursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{
                        Phone.CONTACT_ID,
                        Phone.TYPE,
                        Phone.NUMBER,
                        Phone.LABEL,
                        Data.RAW_CONTACT_ID,
                        Data.MIMETYPE
                },
                "(replace(data1,' ','') like ?) or (replace(data1,'-','') like ?)" +
                        " and " + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "=?",
                new String[]{
                        "12583" + groupid + "%", "12583" + groupid + "%",
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                },
                null);
        return uriCursor;
    }

    /*
     * 获取会话的号码，多个号码以===分隔
     * 　　　　返回是否群发
     *    字段的格式是否包含'{',
     * **/
    public static String[] findAddressByThreadID(Context mContext, long id) {
        // Address lookup falls through three sources: the threads/canonical_addresses query, then
        // its single-query variant, then getAddress1 when both give null. A ";" list marks a group
        // and is rejoined with "===".
        String address= "";
        String isgroup = "false";
        address=getAddressByThreadId(mContext,id);
        if(address==null)
        {
            try {
                address=getAddressByThreadIdOld(mContext, id);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Only getAddressByThreadId joins several recipients with ";", so a semicolon means more
        // than one recipient.
        if(address!=null&&address.indexOf(";")>-1)
        {
            isgroup = "true";
            address=address.replaceAll(";","===");
        }
        // For a value such as the one described below, "[{id=555,addressList='',...}]", the text
        // between the first "=" and the following "," is kept, giving "555". With several "},"
        // separated objects, each piece is parsed the same way, the results are joined with "===",
        // and the thread is marked as a group.
        if(address!=null&&address.contains("[{"))
        {
            String parsed;
            int length=0;
            if(address.contains("},"))
            {
                String[] ds=address.split("},");
                parsed="";
                for (int i = 0; i < ds.length; i++) {
                    String s=ds[i];
                    if(i==0){
                        parsed+=s.substring(s.indexOf("=")+1,s.indexOf(","));
                    }
                    else {
                        parsed+="===" + s.substring(s.indexOf("=") + 1, s.indexOf(","));
                    }
                }
                length=ds.length;
                isgroup = "true";
            }else {
                parsed=address.substring(address.indexOf("=")+1,address.indexOf(","));
                length=1;
            }
            //解析【包含的groupid{id=555,addressList='',this$00=com.android.mms.transaction.smsreceiver@6ca8cee3}】字符串，获取group id 串,以号分隔
            if(!parsed.equals(""))
            {
                address=parsed;
            }
            //这里有可能是群发转发的短信，联系人不好得到
            if(length>1)
            {
                isgroup = "true";
            }
        }
        if(address == null){
            return getAddress1(mContext, id);
        }
        return new String[]{isgroup,address};
    }
    /**
     * The projection carries a whole SQL fragment ending in "--", so the provider's query reads
     * recipient_ids from the threads row and the rest of its generated statement is commented out.
     * The space-separated ids are each looked up in canonical_addresses and joined with ";". When
     * rows repeat, the last row's value wins. On an exception the stack trace is printed and the
     * address built so far is returned, which is null if nothing was assigned yet.
     */
    private static String getAddressByThreadId(Context mContext, long addressId) {
        String address = null;
        try{
            Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://mms/"),
                    new String[]{"recipient_ids from threads where _id="+addressId+" --"},null, null, null);
            String recipi_id = "";
            while (cursor.moveToNext())
            {
                recipi_id = cursor.getString(0);
            }
            String ids = recipi_id;
            String[] sidarray = ids.split(" ");
            for(int i=0;i<sidarray.length;i++)
            {
                Cursor cursor1 = mContext.getContentResolver().query(Uri.parse("content://mms/"),
                        new String[]{" address from canonical_addresses where _id="+sidarray[i].toString()+" --"},null, null, null);
                String recipiaddress = "";
                if (cursor1 != null)
                {
                    while (cursor1.moveToNext())
                    {
                        recipiaddress = cursor1.getString(cursor1.getColumnIndex("address"));

                    }
                }
                // The first recipient replaces the initial null; later ones are appended after
                // ";".
                if(i>0)
                {
                    address+=";" + recipiaddress;
                }
                else
                {
                    address=recipiaddress;
                }
                cursor1.close();
            }
            cursor.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Resolves the thread with one nested query through the same projection technique and returns
     * the first address row, or null when none matches. Exceptions are not caught here;
     * findAddressByThreadID wraps this call in try/catch.
     */
    public static String getAddressByThreadIdOld(Context mContext, long addressId) {
        String address = null;
        Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://mms/"),
                new String[]{" * from canonical_addresses where _id=(select recipient_ids from threads where _id="+addressId+") --"},null, null, null);
        if (cursor.moveToFirst())
        {
            address = cursor.getString(cursor.getColumnIndex("address"));
        }
        cursor.close();
        return address;
    }

    /**
     * The annotation suppresses lint's API-level check for Telephony.Threads. This queries that
     * URI filtered by thread_id and joins the address column of each row with "===", marking the
     * result as a group when more than one row comes back. An empty or null result falls back to
     * oldFindAddressByThreadID, and any exception yields {"false", ""}.
     */
    @SuppressLint("NewApi")
    public static String[] getAddress1(Context context,long id) {
        String isgroup = "false";
        String address="";
        try{
            Cursor cursor = context.getContentResolver().query(Telephony.Threads.CONTENT_URI,null, " thread_id=" + id,null, "");
            if (cursor != null&&cursor.getCount() > 0)
            {
                int index=0;
                while (cursor.moveToNext()) {

                    index++;
                    if(index>1)
                    {
                        isgroup = "true";
                        address=address + "===" + cursor.getString(cursor.getColumnIndex("address"));
                    }
                    else
                    {
                        address= cursor.getString(cursor.getColumnIndex("address"));
                    }
                }
                if (cursor != null)
                    cursor.close();
                return new String[]{isgroup,address};
            }
            else
            {
                return oldFindAddressByThreadID(context,id);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            return new String[]{"false",""};
        }
    }
    /*
     * 获取会话的号码，多个号码以===分隔
     * 　　　　返回是否群发
     *    字段的格式是否包含'{',
     * **/
    public static String[] oldFindAddressByThreadID(Context mContext, long id) {
        // Reads the thread's space-separated recipient_ids through the sms provider with the same
        // projection technique. It then fetches all matching canonical addresses in one query,
        // joined by group_concat with "===" and counted with count(*). The group flag is true when
        // more than one address is found. A missing thread or an exception gives {"false", ""}.
        String address="";
        String isgroup = "false";
        try{
            Cursor cursor = mContext.getContentResolver().query(Uri.parse("content://sms/"),
                    new String[]{"recipient_ids from threads where _id = "+id+"--"},null, null,"");
            if (cursor != null&&cursor.moveToFirst())
            {
                // Turns an id list like "3 7" into "3,7" so it fits the IN (...) clause below.
                String recipient_ids=cursor.getString(0).replace(" ",",");
                Cursor cursor1=mContext.getContentResolver().query(Uri.parse("content://sms/"),
                        new String[]{"group_concat(address,'===')," +
                                "count(*) as address_counts " +
                                "from canonical_addresses where _id in ("+recipient_ids+")--"},null, null,"");
                int count=0;
                if(cursor1!=null&&cursor1.moveToFirst())
                {
                    address=cursor1.getString(0);
                    // group_concat returns null when no canonical address matches, so the result
                    // becomes "".
                    if(address==null)
                    {
                        address="";
                    }
                    count=cursor1.getInt(1);
                    String parsed="";
                    // The "[{" format is parsed as in findAddressByThreadID, and the parsed piece
                    // count replaces the count(*) value when deciding the group flag.
                    if(address!=null&&address.contains("[{"))
                    {
                        if(address.contains("},"))
                        {
                            String[] ds=address.split("},");
                            for (int i = 0; i < ds.length; i++) {
                                String s=ds[i];
                                if(i==0){
                                    parsed+=s.substring(s.indexOf("=")+1,s.indexOf(","));
                                }
                                else {
                                    parsed+="===" + s.substring(s.indexOf("=") + 1, s.indexOf(","));
                                }
                            }
                            count=ds.length;
                        }else {
                            parsed=address.substring(address.indexOf("=")+1,address.indexOf(","));
                            count=1;
                        }
                        //解析【包含的groupid{id=555,addressList='',this$00=com.android.mms.transaction.smsreceiver@6ca8cee3}】字符串，获取group id 串,以号分隔
                        if(!parsed.equals(""))
                        {
                            address=parsed;
                        }
                    }
                }
                if(count>1)
                {
                    isgroup = "true";
                }
                else{
                    isgroup = "false";
                }

                if(cursor1!=null)
                {
                    cursor1.close();
                }
            }
            if(cursor!=null)
            {
                cursor.close();
            }
            return new String[]{isgroup,address};
        }catch(Exception e)
        {
            e.printStackTrace();
            return new String[]{"false",""};
        }
    }
}
