/*
 * Looks up phone numbers in the cached ContactInfoProvider.contactsTableMatrixCursor, a static
 * cursor shared with the provider. Each method normalizes the query and every row's DATA1 value
 * with ContactUtil.getNumber, compares them with equals, and walks rows with moveToPosition, which
 * moves the shared cursor. Only isMyContact loads the cursor when it is null; the other two
 * methods need it already filled.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import com.cmcc.numberportable.provider.ContactInfoProvider;

public class ContactNameUtil {

    public static String getContactNameByNumber(String number) {
        // The normalized number is used for matching and is also the fallback result.
        number = ContactUtil.getNumber(number);
        String name = "";
        Cursor contactsTableMatrixCursor = ContactInfoProvider.contactsTableMatrixCursor;
        for (int id = 0; id < contactsTableMatrixCursor.getCount(); id++) {
            contactsTableMatrixCursor.moveToPosition(id);// 移动到指定记录
            // 从联系人电话表中取出该联系人ID对象的电话号码数据.
            String phoneNumber = contactsTableMatrixCursor
                    .getString(contactsTableMatrixCursor
                            .getColumnIndex(Data.DATA1));
            String phoneNumberString = ContactUtil.getNumber(phoneNumber);
            // The loop does not stop at a match, so when several rows match, the name from the
            // last one is returned.
            if (number.equals(phoneNumberString)) {
                name = contactsTableMatrixCursor
                        .getString(contactsTableMatrixCursor
                                .getColumnIndex(PhoneLookup.DISPLAY_NAME)); // 取得联系人名字
            }
        }
        // With no match, or a match whose display name is empty, the normalized number is returned
        // instead of a name.
        if (!"".equals(name)) {
            return name;
        }
        return number;
    }

    public static int getContactIdByNumber(String number) {
        // Stays 0 when no row matches. Otherwise it takes the Data._ID value of the last matching
        // row, since the loop does not break.
        int contactId = 0;
        number = ContactUtil.getNumber(number);
        Cursor contactsTableMatrixCursor = ContactInfoProvider.contactsTableMatrixCursor;
        for (int id = 0; id < contactsTableMatrixCursor.getCount(); id++) {
            contactsTableMatrixCursor.moveToPosition(id);// 移动到指定记录
            // 从联系人电话表中取出该联系人ID对象的电话号码数据.
            String phoneNumber = contactsTableMatrixCursor
                    .getString(contactsTableMatrixCursor
                            .getColumnIndex(Data.DATA1));
            String phoneNumberString = ContactUtil.getNumber(phoneNumber);
            if (number.equals(phoneNumberString)) {
                contactId = contactsTableMatrixCursor
                        .getInt(contactsTableMatrixCursor
                                .getColumnIndex(Data._ID));
            }
        }
        return contactId;
    }

    public static boolean isMyContact(Context context, String number) {
        Cursor contactsTableMatrixCursor = ContactInfoProvider.contactsTableMatrixCursor;
        // A null cursor is filled by querying through a new provider instance, which sets the
        // static field read again below.
        if (contactsTableMatrixCursor == null) {
            ContactInfoProvider contactInfoProvider = new ContactInfoProvider();
            contactInfoProvider.queryAllInContactsTable(context);
            contactsTableMatrixCursor = ContactInfoProvider.contactsTableMatrixCursor;
        }
        for (int i = 0; i < contactsTableMatrixCursor.getCount(); i++) {
            contactsTableMatrixCursor.moveToPosition(i);// 移动到指定记录
            String phoneNumber = contactsTableMatrixCursor
                    .getString(contactsTableMatrixCursor
                            .getColumnIndex(Data.DATA1));
            String phoneNumberString = ContactUtil.getNumber(phoneNumber);
            // The first normalized match returns true straight away, and false follows only after
            // every row has been checked.
            if (ContactUtil.getNumber(number).equals(phoneNumberString)) {
                return true;
            }
        }
        return false;
    }

}
