package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK设置(离线库版本、位置、注册状态)
 */
public class StrangeCallsSdkSetting {

	private static final String NAME = "strangecalls_sdk_setting";

	private final SharedPreferences mPref;

	public StrangeCallsSdkSetting(Context context) {
		mPref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 未设置时返回空串
	 */
	public String getString(String key) {
		return mPref.getString(key, "");
	}

	public void putString(String key, String value) {
		// commit writes synchronously and blocks until it is done. Its result is ignored.
		mPref.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPref.getBoolean(key, defValue);
	}

	/**
	 * Same as putString: a synchronous commit whose result is ignored.
	 */
	public void putBoolean(String key, boolean value) {
		mPref.edit().putBoolean(key, value).commit();
	}

}
