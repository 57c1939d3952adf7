/*
 * Wraps queries and writes against the Android Contacts provider: reading and storing contact
 * photos, mapping a phone number to a contact id, name or photo URI, listing a contact's numbers
 * and emails, and deleting a contact. Number lookups first pass the number through
 * removeNumberPrefix. They then match it either with the SQL clause from getPhoneNumbers, which
 * combines a suffix LIKE with a dash-formatted variant built by addLineToNumber, or by scanning
 * the shared cursor held in ContactInfoProvider. All methods are static, and the only state they
 * touch outside their own call is that shared cursor.
 */
package com.cmcc.numberportable.contactProvider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

import com.cmcc.numberportable.provider.ContactInfoProvider;
import com.cmcc.numberportable.utils.ContactOperate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactProvider {
    /**
     * Column order matters: getPhotoByNumber reads these by position, taking index 0 as the
     * contact id and index 2 as the photo id.
     */
    public static final String[] PHONES_PROJECTION = new String[]{
            "_id",
            "display_name",// 联系人名字
            "photo_id", // 头像ID
            "times_contacted",
            "last_time_contacted",
            "label"};

    /**
     * Returns null when the contact has no photo stream, when the stream cannot be decoded into a
     * bitmap, or when any exception is thrown along the way.
     */
    public static Bitmap getContactPhoto(Context context, int personID) {
        Bitmap photo = null;
        try {
            Uri contactUri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI,
                    personID);
            InputStream is = android.provider.ContactsContract.Contacts.openContactPhotoInputStream(
                    context.getContentResolver(),
                    contactUri);
            if (is != null) {
                Bitmap pureThumb = BitmapFactory.decodeStream(is);
                if (pureThumb != null) {
                    photo = pureThumb;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            photo = null;
        }
        return photo;
    }

    /**
     * Stores the photo on the raw contact whose id is personID. An existing photo data row for
     * that raw contact is overwritten; otherwise a new row is inserted.
     */
    public static void setContactPhoto(Context context, byte[] aPhoto, long personID) {
        ContentValues values = new ContentValues();
        // -1 means no photo row exists yet; any real data row id is zero or greater, and that is
        // what the branch below tests.
        int photoRow = -1;
        String where = android.provider.ContactsContract.Data.RAW_CONTACT_ID +
                " = " + personID + " AND " +
                android.provider.ContactsContract.Data.MIMETYPE + "=='" +
                android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE +
                "'";
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI, null, where, null, null);
        // Throws IllegalArgumentException if the _ID column is absent. Only the first matching
        // photo row is used.
        int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
        if (cursor.moveToFirst()) {
            photoRow = cursor.getInt(idIdx);
        }
        cursor.close();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, personID);
        // Marks this photo as the super-primary row of its kind, so the provider treats it as the
        // contact's main photo.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
        values.put(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO, aPhoto);
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        if (photoRow >= 0) {
            context.getContentResolver().update(
                    android.provider.ContactsContract.Data.CONTENT_URI,
                    values,
                    ContactsContract.Data._ID + " = " + photoRow, null);
        } else {
            context.getContentResolver().insert(
                    android.provider.ContactsContract.Data.CONTENT_URI,
                    values);
        }
    }

    public static Uri getPhotoByNumber(Context context, String incomingNumber) {
        ContentResolver cResolver = context.getContentResolver();
        Cursor phones = cResolver.query(
                Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(incomingNumber)),
                PHONES_PROJECTION,
                null,
                null,
                null
        );
        Uri photoUri = null;
        if (phones != null) {
            if (phones.moveToFirst()) {
                // Position 0 is "_id" in PHONES_PROJECTION, which for PhoneLookup rows is the
                // contact id; it is read as text and parsed with Long.valueOf below.
                String phone_contact_id = phones.getString(0);
                if (phones.getString(2) != null) {
                    photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(phone_contact_id));
                    photoUri = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                }
            }
            phones.close();
        }
        return photoUri;
    }

    /**
     * Finds a contact id for a number through the Phone table, using the prefix-stripped number
     * and getPhoneNumbers' suffix/dash clause. When several rows match, the loop keeps overwriting
     * personId, so the last row's contact id is returned. Returns -1 when nothing matches or when
     * any exception occurs.
     */
    public static int getContactIdByNumber(Context context, String incomingNumber) {
        int personId = -1;
        String number = removeNumberPrefix(incomingNumber);
        try {
            String contactSqlWhere = getPhoneNumbers(Phone.NUMBER, number);
            String[] projection = new String[]{Phone.CONTACT_ID, Phone._ID};
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection,
                    contactSqlWhere, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(Phone.CONTACT_ID);
                    personId = cursor.getInt(index);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return personId;
    }

    /**
     * Strips one known leading prefix, but only from numbers longer than 11 characters. Shorter
     * numbers are returned unchanged, and null becomes "". For example, "+8613800138000" (14
     * chars) becomes "13800138000", and "1259313800138000" also becomes "13800138000". The result
     * is always trimmed of surrounding whitespace. The length test runs before trimming.
     */
    public static String removeNumberPrefix(String incomingNumber) {
        String number;
        if (incomingNumber != null && incomingNumber.length() > 11) {
            if (incomingNumber.startsWith("086")) {
                number = incomingNumber.replaceFirst("086", "");
            } else if (incomingNumber.startsWith("+86")) {
                number = incomingNumber.replace("+86", "");
            } else if (incomingNumber.startsWith("86")) {
                number = incomingNumber.replaceFirst("86", "");
            } else if (incomingNumber.startsWith("12593")) {
                number = incomingNumber.replaceFirst("12593", "");
            } else if (incomingNumber.startsWith("12520")) {
                number = incomingNumber.replaceFirst("12520", "");
            } else if (incomingNumber.startsWith("125831") && incomingNumber.length() >= 19) {
                number = incomingNumber.replaceFirst("125831", "");
            } else if (incomingNumber.startsWith("125832") && incomingNumber.length() >= 19) {
                number = incomingNumber.replaceFirst("125832", "");
            } else if (incomingNumber.startsWith("125833") && incomingNumber.length() >= 19) {
                number = incomingNumber.replaceFirst("125833", "");
            } else if (incomingNumber.startsWith("125831") && incomingNumber.length() >= 11) {
                number = incomingNumber.replaceFirst("125831", "");
            } else if (incomingNumber.startsWith("125832") && incomingNumber.length() >= 11) {
                number = incomingNumber.replaceFirst("125832", "");
            } else if (incomingNumber.startsWith("125833") && incomingNumber.length() >= 11) {
                number = incomingNumber.replaceFirst("125833", "");
            } else {
                number = incomingNumber;
            }
        } else if (incomingNumber == null) {
            number = "";
        } else {
            number = incomingNumber;
        }
        return number.trim();
    }

    /**
     * Prefers the cached contacts cursor in ContactInfoProvider and falls back to a provider query
     * only when that cursor is null. A stored number matches if it equals the stripped number,
     * ends with it, or equals its dash form. For example, the stored value "+8613800138000"
     * matches the input "13800138000" by suffix. The first match wins.
     */
    public static int getContactIDByNumber(Context context, String incomingNumber) {
        int contactID = -1;
        Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
        if (cursor != null) {
            String number = removeNumberPrefix(incomingNumber);
            int curCount = cursor.getCount();
            for (int i = 0; i < curCount; i++) {
                cursor.moveToPosition(i);
                // Column names "data1" and "contact_id" are assumed to exist in the shared cursor;
                // getColumnIndex would return -1 otherwise.
                String curNumber = cursor.getString(cursor.getColumnIndex("data1"));
                int curContactID = cursor.getInt(cursor.getColumnIndex("contact_id"));
                String curNumbers = "";
                int nl = number.length();
                int cl = curNumber.length();
                // curNumbers stays "" unless the stored number is longer than the searched one, in
                // which case it holds the stored number's last nl characters.
                if (cl > nl) {
                    curNumbers = curNumber.substring(cl - nl, cl);
                }
                Integer[] spacePos = {3, 6};
                String addLine = addLineToNumber(number, spacePos);
                // The nl > 0 guard matters because with an empty number, an empty curNumbers would
                // otherwise equal it and match every row.
                if (number.equals(curNumber) || (nl > 0 && curNumbers.equals(number)) || curNumber.equals(addLine)) {
                    contactID = curContactID;
                    break;
                }
            }
            // The shared cursor is closed once the scan ends, whether or not a match was found;
            // the reference held by ContactInfoProvider is not cleared here.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } else {
            contactID = getContactIdByNumber(context, incomingNumber);
        }
        return contactID;
    }

    /**
     * Resolves a number to a display name in two steps: the matching contact id, taken from the
     * last matching row, then getLinkerNameById. Unlike getContactIdByNumber, the number is not
     * passed through removeNumberPrefix first. Returns "" when nothing matches or on any
     * exception.
     */
    public static String getContactNameByNumber(Context context, String incomingNumber) {
        try {
            String personName = "";
            String contactSqlWhere = getPhoneNumbers(Phone.NUMBER, incomingNumber);
            String[] projection = new String[]{Phone.CONTACT_ID, Phone._ID};
            Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, contactSqlWhere, null, null);
            int personId = -1;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(Phone.CONTACT_ID);
                    personId = cursor.getInt(index);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (personId != -1) {
                personName = getLinkerNameById(context, personId);
            }
            return personName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a WHERE clause matching stored numbers that end with incomingNumber or equal its dash
     * form. For example, ("data1", "13800138000") gives data1 like '%13800138000' or data1 =
     * '1380-013-8000'. An empty number gives two equality tests against ''. incomingNumber must be
     * non-null, since addLineToNumber dereferences it.
     */
    public static String getPhoneNumbers(String verCol, String incomingNumber) {
        Integer[] i = {3, 6};
        String addLine = addLineToNumber(incomingNumber, i);
        // Quotes are doubled so the number stays inside the SQL string literals
        String whereString = verCol + (incomingNumber.length() > 0 ? " like '%" : " = '") + incomingNumber.replace("'", "''") +
                "' or " +
                verCol + " = '" +
                addLine.replace("'", "''")
                + "'";
        return whereString;
    }

    /**
     * Removes a leading 125831, 125832 or 125833 only from inputs of at least 19 characters that
     * do not start with "-". A 17-character "125831" + 11-digit input is returned unchanged. A
     * null input throws.
     */
    public static String getNumber(String incomingNumber) {
        if (!incomingNumber.startsWith("-")) {
            if (incomingNumber.startsWith("125831") && incomingNumber.length() >= 19) {
                return incomingNumber.replaceFirst("125831", "");
            } else if (incomingNumber.startsWith("125832") && incomingNumber.length() >= 19) {
                return incomingNumber.replaceFirst("125832", "");
            } else if (incomingNumber.startsWith("125833") && incomingNumber.length() >= 19) {
                return incomingNumber.replaceFirst("125833", "");
            }
        }
        return incomingNumber;
    }

    /**
     * Appends a dash after each character whose index appears in spacePos. The positions must be
     * ascending, because j only moves forward. With {3, 6}, "13800138000" becomes "1380-013-8000",
     * and "1380" becomes "1380-". Inputs too short to reach a position simply get fewer dashes.
     */
    public static String addLineToNumber(String number, Integer[] spacePos) {
        char[] temp = number.toCharArray();
        StringBuffer ret = new StringBuffer();
        int j = 0;
        for (int i = 0; i < temp.length; i++) {
            ret.append(temp[i]);
            if (j < spacePos.length && i == spacePos[j]) {
                ret.append("-");
                j++;
            }
        }
        return ret.toString();
    }

    /**
     * Returns the contact's display name, or "" when no contact row has that _ID.
     */
    public static String getLinkerNameById(Context cq, int personId) {
        Cursor phones = cq.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.Contacts._ID + " = " + personId,
                null,
                null);
        String personName = "";
        if (phones.moveToNext()) {
            personName = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }
        phones.close();
        return personName;
    }

    /**
     * 根据contact_id查询联系人的电话号码
     *
     * @param context
     * @param longClickContactId
     */
    public static List<String> getNumbersByContactId(Context context, int longClickContactId) {
        // Uses a bound selection argument for the contact id. The result is an empty list when no
        // rows match or a query error is caught. Each number is also written to the log at error
        // level.
        List<String> numberLists = new ArrayList<String>();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
        String[] selectionArgs = new String[]{String.valueOf(longClickContactId)};
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    selection, selectionArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    numberLists.add(cursor.getString(0));
                    Log.e("cursor.getString(0)", cursor.getString(0));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numberLists;
    }

    /**
     * 根据contact_idS查询联系人的电话号码
     *
     * @param context
     * @param ids
     */
    public static HashMap<String, ArrayList<String>> getNumbersByContactIds(Context context, String ids) {
        // The two lists are filled in step, so chooseContactID at index i is the contact whose
        // entry is chooseContactList at index i.
        ArrayList<String> chooseContactList = new ArrayList<String>();
        ArrayList<String> chooseContactID = new ArrayList<String>();
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // ids is pasted into the SQL as is, so it must already be a parenthesized list such as
        // "(5,7)".
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " in " + ids;
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    selection, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            if (cursor != null) {
                long contactID = -1;
                String entry = "";
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    long id = cursor.getLong(0);
                    String number = cursor.getString(1);
                    String name = cursor.getString(2);
                    // contactID starts at -1, so the first row always opens a new entry. For
                    // example, rows (5,"111","A"), (5,"222","A") and (7,"333","B") yield entries
                    // "A:111,222" and "B:333" with ids "5" and "7".
                    if (contactID != id) {
                        if (!(entry == null || "".equals(entry))) {
                            chooseContactList.add(entry);
                            entry = "";
                        }
                        chooseContactID.add("" + id);
                        entry = entry + name + ":" + number;
                    } else {
                        entry = entry + "," + number;
                    }
                    contactID = id;
                }
                // Flushes the last group, which the loop itself never adds because no later id
                // change follows it.
                if (!(entry == null || "".equals(entry))) {
                    chooseContactList.add(entry);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
        result.put("chooseContactList", chooseContactList);
        result.put("chooseContactID", chooseContactID);
        return result;
    }

    /**
     * Returns the contact's phone numbers together with their type names.
     *
     * @param context
     * @param contactId
     */
    public static List<HashMap<String, String>> getNumbersBytId(Context context, String contactId) {
        // A null projection returns all columns. Each map holds the keys "type", with the name
        // from ContactOperate.getNumberName for the numeric phone type, and "number".
        String[] projection = null;
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId};
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, projection, selection, selectionArgs, null);
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String num = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            int type_num = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
            HashMap<String, String> Numbers = new HashMap<String, String>();
            Numbers.put("type", ContactOperate.getNumberName(type_num));
            Numbers.put("number", num);
            list.add(Numbers);
        }
        cursor.close();
        return list;
    }

    /**
     * （type，地址）
     *
     * @param context
     * @param contactId
     */
    public static HashMap<Integer, String> getEmailBytId(Context context, String contactId) {
        // Keyed by the email type, so when a contact has two addresses of the same type, the later
        // row overwrites the earlier one.
        String[] projection = null;
        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId};
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, selectionArgs, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            String address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
            int Emailtype = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
            map.put(Emailtype, address);
        }
        cursor.close();
        return map;
    }

    /**
     * Returns the raw contact id from the first Data row belonging to the contact, or -1 when
     * there is none. contactId is concatenated into the selection, so it must be a plain numeric
     * string.
     */
    public static int getRawContactId(Context context, String contactId) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(
                android.provider.ContactsContract.Data.CONTENT_URI,
                null,
                android.provider.ContactsContract.Data.CONTACT_ID + " = " + contactId,
                null,
                null
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
            }
            cursor.close();
        }
        return -1;
    }

    /**
     * Deletes only the raw contact found by getRawContactId. If the contact has several raw
     * contacts, the others remain. When the lookup returns -1, the "_id = -1" clause matches
     * nothing.
     */
    public static void removeContact(Context context, String contactId) {
        long rawContactId = getRawContactId(context, contactId);
        // The CALLER_IS_SYNCADAPTER=true query parameter makes the Contacts provider remove the
        // raw contact row outright, rather than only flagging it as deleted for a later sync.
        String contactUri = ContactsContract.RawContacts.CONTENT_URI.toString() +
                "?" +
                ContactsContract.CALLER_IS_SYNCADAPTER + " = true";
        context.getContentResolver().delete(
                Uri.parse(contactUri),
                ContactsContract.RawContacts._ID + " = " + rawContactId,
                null);
    }
}
