/*
 * Wraps one private SharedPreferences file of string values stored under the key constants
 * declared here. The store is a static field set by the first constructor call, so later instances
 * reuse it and ignore their own Context. save writes synchronously through commit, and get returns
 * "" for a missing key.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	private String fileName = "numberportable";
	private static SharedPreferences sp;
	
	/*要使用PreferencesUtil来存取值，请在这里定义存取的key*/
	public static final String FIRST_IN_MAIN = "first_in_main";
	public static final String FIRST_SELECT_CALL = "first_select_call";
	public static final String FIRST_SEND_MSG = "first_send_msg";
	public static final String FIRST_CLICK_CONTACT = "first_click_contact";
	
	public PreferencesUtil(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
		}
	}
	
	public boolean save(String k,String v) {
		return sp.edit().putString(k, v).commit();
	}
	
	public String get(String k) {
		return sp.getString(k, "");
	}
}
