package com.draderex.openability.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NomalUtil {

	/**
	 * 网络类型：0无网络，1 WIFI，2移动网络直连，21 cmwap，22 uniwap，23 3gwap，24 ctwap(后四种走代理)
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// On mobile links getExtraInfo holds the APN name and may be null; lowercasing lets
		// "CMWAP" match too.
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		// These are prefix matches, so names such as cmwap2 map here as well; any other APN falls
		// through to 2.
		if (apn.startsWith("cmwap")) {
			return 21;
		} else if (apn.startsWith("uniwap")) {
			return 22;
		} else if (apn.startsWith("3gwap")) {
			return 23;
		} else if (apn.startsWith("ctwap")) {
			return 24;
		}
		return 2;
	}

	public static boolean isWifiCon(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileCon(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * A missing service gives null, which every caller treats as no network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 取不到时返回空串
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can need a permission; the catch turns a SecurityException or a null
			// manager into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 取不到时返回null
	 */
	public static String getIMSI(Context context) {
		try {
			// Unlike getIMEI, a missing value stays null here.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getDealRELEASE() {
		return Build.VERSION.RELEASE;
	}

	public static String getModelName() {
		return Build.MODEL;
	}

	/**
	 * 从文本中取出11位手机号码，没有返回null
	 */
	public static String checkMobilePhone(String text) {
		if (text == null) {
			return null;
		}
		// Takes the first run of 1, then 3–9, then nine digits. No boundary is checked, so
		// "x13800000000y" gives "13800000000". The pattern is compiled on every call.
		Matcher m = Pattern.compile("1[3-9]\\d{9}").matcher(text);
		return m.find() ? m.group() : null;
	}

}
