package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.util.ConfigPrefs;

/**
 * Sign-in state kept in the SDK config: the current passid/msisdn/email, the Ks record (btid,
 * sqn) of the device or of one user, and per account the last request time and login mark.
 */
public final class AuthStateStore {
	private static String key(String name, String account) {
		return TextUtils.isEmpty(account) ? name : name + "_" + account;
	}

	public static void saveAuthInfo(Context context, String passid, String msisdn, String email) {
		// the config store keeps no null values
		ConfigPrefs.putString(context, "passid", passid == null ? "" : passid);
		ConfigPrefs.putString(context, "msisdn", msisdn == null ? "" : msisdn);
		ConfigPrefs.putString(context, "email", email == null ? "" : email);
		if (!TextUtils.isEmpty(msisdn))
			ConfigPrefs.putString(context, key("passid", msisdn), passid);
	}

	/**
	 * username null: the device's Ks (GBA, HS, WP); else the Ks of that user.
	 */
	public static void saveKsInfo(Context context, String username, String passid, String btid, long sqn) {
		ConfigPrefs.putString(context, key("btid", username), btid == null ? "" : btid);
		ConfigPrefs.putLong(context, key("sqn", username), sqn);
		if (!TextUtils.isEmpty(username) && passid != null)
			ConfigPrefs.putString(context, key("passid", username), passid);
	}

	public static String getBtid(Context context, String username, String defaultValue) {
		return ConfigPrefs.getString(context, key("btid", username), defaultValue);
	}

	public static long getSqn(Context context, String username) {
		return ConfigPrefs.getLong(context, key("sqn", username), 0L);
	}

	public static String getPassId(Context context, String username) {
		return ConfigPrefs.getString(context, key("passid", username), null);
	}

	public static String getKs(Context context, String username) {
		return getPassId(context, username);
	}

	/** Drops the Ks record that the given passid names. */
	public static void clearKs(Context context, String passid) {
		KeyHandlerNative.deleteKsFiles(context, passid);
		if (!TextUtils.isEmpty(passid)) return;
		ConfigPrefs.putString(context, "btid", "");
		ConfigPrefs.putLong(context, "sqn", 0L);
	}

	/** Drops the device's sign-in state. */
	public static void clearState(Context context) {
		ConfigPrefs.putString(context, "btid", "");
		ConfigPrefs.putString(context, "passid", "");
		ConfigPrefs.putLong(context, "sqn", 0L);
	}

	public static void clearAccountState(Context context, String account) {
		ConfigPrefs.putString(context, key("passid", account), "");
		ConfigPrefs.putString(context, key("btid", account), "");
		ConfigPrefs.putString(context, key("loggedin", account), "");
	}

	public static void saveRequestTime(Context context, String account, long time) {
		ConfigPrefs.putLong(context, key("requesttime", account), time);
	}

	public static void markAccountLoggedIn(Context context, String account) {
		ConfigPrefs.putString(context, key("loggedin", account), "1");
	}
}
