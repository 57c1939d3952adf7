package com.cmcc.numberportable.util;

import android.content.Context;

import com.cmcc.numberportable.utils.SimUtils;
import com.dorvonor.doubleSimSdk.DoubleSimSDK;

/**
 * The phone's SIM as the call list sees it: the default card and whether the vice numbers' states
 * changed since the list last read them.
 */
public class PhoneUtil {
	/**
	 * All of these values share one preferences file. commit writes before it returns, so a read
	 * right after a set sees the new value.
	 */
	private static final String PREFS_NAME = "phoneUtil";

	/**
	 * The IMSI of the default card: on a dual-SIM phone the card chosen in SettingUtil.whichSIM
	 * (2 is card 2, anything else card 1), else the only card. "" when none is read.
	 */
	public static String getDefaultSim(Context context) {
		String imsi;
		if (DoubleSimSDK.isDualSIM(context)) {
			imsi = DoubleSimSDK.getIMSI(context, SettingUtil.getWhichSIM(context) == 2);
		} else {
			imsi = SimUtils.getImsi(context);
		}
		// No IMSI is read without a SIM or when the SDK returns null; "" is returned then, so
		// callers can compare without a null check.
		return imsi == null ? "" : imsi;
	}

	/** True until the call list has read the states once, and again after setStateChanged(true). */
	public static boolean isStateChanged(Context context) {
		// The default of true makes a fresh install read the states once.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("stateChanged", true);
	}

	public static void setStateChanged(Context context, boolean changed) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("stateChanged", changed).commit();
	}

	/** Whether the main number was verified (the launcher clears it before the number check). */
	public static void setNumberVerified(Context context, boolean verified) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("numberVerified", verified).commit();
	}

	/** Whether a vice number was bound (the launcher clears it before the number check). */
	public static void setNumberBound(Context context, boolean bound) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("numberBound", bound).commit();
	}

	/** The tag kept with the signed-in SIM account; "" when none. */
	public static String getAccountTag(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("accountTag", "");
	}

	public static void setAccountTag(Context context, String tag) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("accountTag", tag).commit();
	}

	/** The time of the last sync with the server; "" starts the next sync afresh. */
	public static void setLastSyncTime(Context context, String time) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("lastSyncTime", time).commit();
	}

	/** The name kept with the chosen vice number; "" clears it. */
	public static void saveViceNumberName(Context context, String name) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString("viceNumberName", name).commit();
	}
}
