package com.zentezo.strangecallssdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnect(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前接入类型："WIFI"，移动网络为APN名(小写)，无网络为空串
	 */
	public static String getAPNType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Non-WiFi connections give their extra info lower-cased, or "" when it is null.
		return info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
	}

}
