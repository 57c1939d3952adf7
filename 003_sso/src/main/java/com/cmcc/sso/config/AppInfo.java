package com.cmcc.sso.config;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.util.ConfigPrefs;

/**
 * Addresses of the sign-in server. The SDK's server is http://wap.sso-passport.example (port 8080
 * as the second choice); the system property "cmcc.sso.server" (e.g. http://127.0.0.1:8123), when
 * set, is used in its place for every URL the SDK builds.
 */
public final class AppInfo {
	public static final String SERVER_PROPERTY = "cmcc.sso.server";
	private static final String SERVLET = "/openapi/NorthForwardServlet";

	private static String base(Context context) {
		// A non-empty property wins over both ports, so switchUrl has no effect on the URLs while
		// it is set.
		String server = System.getProperty(SERVER_PROPERTY);
		if (!TextUtils.isEmpty(server))
			return server;
		return ConfigPrefs.getBoolean(context, "SP_USE_8080", false) ? "http://wap.sso-passport.example:8080" : "http://wap.sso-passport.example";
	}

	public static String getDefaultUrl(Context context) {
		return base(context) + SERVLET;
	}

	/** Moves to the other port of the server (80 / 8080). */
	public static void switchUrl(Context context) {
		// Flips the stored flag, so two calls return to the first port; unset counts as the port
		// without 8080.
		ConfigPrefs.putBoolean(context, "SP_USE_8080", !ConfigPrefs.getBoolean(context, "SP_USE_8080", false));
	}

	/**
	 * Query, version and user-manage calls all go to the same servlet URL as getDefaultUrl.
	 */
	public static String getQueryUrl(Context context) {
		return getDefaultUrl(context);
	}

	public static String getVersionUrl(Context context) {
		return getDefaultUrl(context);
	}

	public static String getUserManageUrl(Context context) {
		return getDefaultUrl(context);
	}

	/** WP (https over WAP) requests are off unless turned on in the config. */
	public static boolean isWpEnabled(Context context) {
		return ConfigPrefs.getBoolean(context, "SP_WP_ENABLED", false);
	}

	/** Address that the data-SMS handshake is sent to. */
	public static String getSmsAddress(Context context) {
		// The fallback is used only when no address is stored in the config.
		return ConfigPrefs.getString(context, "SP_SMS_ADDRESS", "10650000");
	}

	public static String getAppKey(Context context) {
		return getSmsAddress(context);
	}
}
