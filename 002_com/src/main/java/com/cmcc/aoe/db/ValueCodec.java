/*
 * Wraps CipherUtil so column values are encoded on write and decoded on read. On any exception,
 * each helper keeps the original value, so a value that failed to encode is stored as plain text
 * and returned unchanged when read back.
 */
package com.cmcc.aoe.db;

import android.content.ContentValues;

import com.cmcc.aoe.util.CipherUtil;

public class ValueCodec {

	public static void putEncoded(ContentValues values,String key,String value){
		try {
			values.put(key,CipherUtil.encode(value));
		} catch (Exception e) {
			values.put(key, value);
		}
	}
	
	public static String decodeValue(String value){
		try {
			value=CipherUtil.decode(value);
		} catch (Exception e) {
		}
		return value;
	}
	
	public static String encodeValue(String value){
		try {
			value=CipherUtil.encode(value);
		} catch (Exception e) {
		}
		return value;
	}
}
