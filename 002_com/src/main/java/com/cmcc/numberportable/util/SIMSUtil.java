/*
 * Reads SIM and device identifiers from the telephony service. It keeps a copy of the IMSI in the
 * private preferences file "data" under key "imsi", so getSavedIMSI returns whatever saveIMSI last
 * committed. isYiDong classifies an IMSI by its prefix.
 */
package com.cmcc.numberportable.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class SIMSUtil {

	/**
	 * SIM卡就绪检测，目前始终返回true.
	 * 
	 * @param ctx
	 * @return 始终为true
	 */
	public static boolean isSimReady(Context ctx) {
		return true;
	}

	/**
	 * 从SIMS卡中获取IMSICODE
	 * 
	 * @param c
	 * @return IMSI
	 */
	public static String getIMSI(Context c) {
		TelephonyManager phoneMgr = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSubscriberId returns null when no subscriber ID is available, and reading it needs
		// the phone-state permission.
		return phoneMgr.getSubscriberId();
	}

	/**
	 * 将IMSI保存到SharedPreferences中.
	 * 
	 * @param ctx
	 * @param imsi
	 */
	public static void saveIMSI(Context ctx, String imsi) {
		SharedPreferences.Editor sharedata = ctx.getSharedPreferences("data",
				Context.MODE_PRIVATE).edit();

		sharedata.putString("imsi", imsi);

		// commit writes synchronously, so a getSavedIMSI call right after this sees the new value.
		sharedata.commit();
	}

	/**
	 * 从SharedPreferences中取出imsi.
	 * 
	 * @param ctx
	 * @return 保存的IMSI，没有时为空字符串
	 */
	public static String getSavedIMSI(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		// Before any save this yields "", never null.
		return preferences.getString("imsi", "");
	}

	/**
	 * 获取IMEI号
	 * @param ctx
	 * @return IMEI号
	 */
	public static String getIMEI(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * 是否中国移动的卡（IMSI以46000、46002、46007开头）
	 */
	public static boolean isYiDong(String imsi) {
		// A null IMSI yields false, so the raw getIMSI result can be passed in directly.
		return imsi != null && (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"));
	}
}
