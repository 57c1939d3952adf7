package com.draderex.openability.log;

import android.util.Log;

/**
 * 插件日志，统一以OpenAbility为标签输出
 */
public class Logger {

	private static final String TAG = "OpenAbility";

	public static void d(String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null to Log.d.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}

}
