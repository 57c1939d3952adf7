package com.cmcc.numberportable.data;

import android.content.Context;

/**
 * Whether the call list still shows its "set the default card" tip; closing the tip hides it for good.
 */
public class PrefsUtil {
	private static final String PREFS_NAME = "prefsUtil";

	public static boolean isShowSetDefault(Context context) {
		// Defaults to true, so the tip shows until it has been closed once.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("showSetDefault", true);
	}

	public static void setShowSetDefault(Context context, boolean show) {
		// commit writes synchronously, so the flag is already stored when this returns.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("showSetDefault", show).commit();
	}
}
