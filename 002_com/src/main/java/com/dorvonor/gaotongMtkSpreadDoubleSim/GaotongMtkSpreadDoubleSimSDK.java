/*
 * Caches the result of DoubleSimUtility.doubleSimInfo in a static field and answers dual-SIM and
 * per-card IMSI queries from it, so a successful probe runs once and is reused afterwards. While
 * no probe has found two cards the field stays null, so every call runs all probes again;
 * isDoubleSim then returns false and the getters return "".
 */
package com.dorvonor.gaotongMtkSpreadDoubleSim;

import android.content.Context;

public class GaotongMtkSpreadDoubleSimSDK {
	private static GaotongMtkSpreadDoubleInfo doubleInfo;
	
	/**
	 * 支持多种方案的双卡双待判断
	 */
	public static boolean isDoubleSim(Context context) {
		if (doubleInfo == null) {
			doubleInfo = DoubleSimUtility.doubleSimInfo(context);
		}
		if (doubleInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 得到手机卡1的IMSI
	 */
	public static String getSim1_IMSI(Context context) {
		String sim1_imsi = "";
		if (doubleInfo == null) {
			doubleInfo = DoubleSimUtility.doubleSimInfo(context);
		}
		if (doubleInfo == null) {
			return sim1_imsi;
		} else {
			return doubleInfo.imsi_1;
		}
	}

	/**
	 * 得到手机卡2的IMSI
	 */
	public static String getSim2_IMSI(Context context) {
		String sim2_imsi = "";
		if (doubleInfo == null) {
			doubleInfo = DoubleSimUtility.doubleSimInfo(context);
		}
		if (doubleInfo == null) {
			return sim2_imsi;
		} else {
			return doubleInfo.imsi_2;
		}

	}
}
