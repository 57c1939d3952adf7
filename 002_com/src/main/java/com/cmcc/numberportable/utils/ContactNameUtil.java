/*
 * Looks up contacts by phone number, mostly against the contact table cursor that
 * ContactInfoProvider keeps in a static field, and in getContactName against the GlobalData
 * id-number map. Each lookup passes both the given number and every stored number through
 * ContactUtil.getNumber before comparing them, so differently formatted forms of one number match.
 * The cursor lookups walk rows with moveToPosition, which moves the shared cursor off whatever row
 * it was on. Only isMyContact fills the cursor when it is still null.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.cmcc.numberportable.provider.ContactInfoProvider;

/**
 * <p>联系人匹配管理</p>
 */
public class ContactNameUtil {

	/**
	 * 获得联系人Id 输入phoneNumber号码，系统匹配此提出的ID
	 */
	public static int getContactIdByNumber(String phoneNumber){
		// Stays 0 when the cursor is null or empty or has no match; the loop does not stop at a
		// match, so the last matching row's id is returned.
		int _id = 0;
		phoneNumber = ContactUtil.getNumber(phoneNumber);
		Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String num=cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				num = ContactUtil.getNumber(num);
				
				if (phoneNumber.equals(num)) {
					_id = cursor.getInt(cursor.getColumnIndex(Phone._ID));
				}
			}
		}
		
		return _id;
	}
	
	/**
	 * 获得联系人名字 输入phoneNumber号码，系统匹配此提出的Name
	 */
	public static String getContactNameByNumber(String phoneNumber){
		String name="";

		phoneNumber = ContactUtil.getNumber(phoneNumber);
		Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
		if (cursor != null) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String num=cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				num = ContactUtil.getNumber(num);
				
				if (phoneNumber.equals(num)) {
					name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
				}
			}
		}
		
		// With no match, or with a null cursor, the normalized number is returned in place of a
		// name.
		if ("".equals(name)) name = phoneNumber;
		
		return name;
	}
	
	/**
	 * 判断此号码是不是我的通讯录联系人
	 */
	public static boolean isMyContact(Context context, String phoneNumber){
		boolean flag = false;
		Cursor cursor = ContactInfoProvider.contactsTableMatrixCursor;
		// If the shared cursor is null, it is loaded here before use. The loop assumes load()
		// always sets ContactInfoProvider.contactsTableMatrixCursor.
		if (cursor == null) {
			ContactInfoProvider task = new ContactInfoProvider();
			task.queryAllInContactsTable(context);
			cursor = ContactInfoProvider.contactsTableMatrixCursor;
		}
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String number=cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
			
			// Unlike the other cursor lookups, this one stops at the first matching row.
			if (ContactUtil.getNumber(phoneNumber).equals(ContactUtil.getNumber(number))) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public static String getContactName(String number) {
		Object[] objs = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
		if(objs != null){
			// Index 1 of the map value holds the name; with no entry, the number is returned as
			// passed, not normalized.
			return objs[1].toString();//返回名字
		}else{
			return number;
		}
	}
}
