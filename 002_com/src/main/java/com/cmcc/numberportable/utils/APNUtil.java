package com.cmcc.numberportable.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 接入点(APN)工具：读取当前首选APN，按名称切换首选APN。
 */
public class APNUtil {

	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");

	/**
	 * 当前首选APN的名称（如 "cmwap"），读不到时返回 null
	 */
	public static String getCurrentAPNFromSetting(ContentResolver resolver) {
		Cursor cursor = null;
		try {
			cursor = resolver.query(PREFERRED_APN_URI, new String[] { "_id", "apn" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// A null apn value in the row also comes back as null.
				return cursor.getString(cursor.getColumnIndex("apn"));
			}
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 把名称为 apnName 的接入点设为首选，返回是否切换成功
	 */
	public static boolean updateCurrentAPN(ContentResolver resolver, String apnName) {
		Cursor cursor = null;
		try {
			// If several rows share the name, only the first row's id is used.
			cursor = resolver.query(APN_TABLE_URI, new String[] { "_id" }, "apn=?",
					new String[] { apnName }, null);
			// Nothing is written when no APN has this name or the query gives no cursor.
			if (cursor == null || !cursor.moveToFirst()) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put("apn_id", cursor.getString(0));
			// Success only when the provider reports at least one row updated.
			return resolver.update(PREFERRED_APN_URI, values, null, null) > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
