package com.cmcc.numberportable.util;

import android.util.Log;

/**
 * 调试日志：debug 级和 error 级写入 Android 日志，标签默认为 "Debug"。
 */
public class Debug {

	private static final String TAG = "Debug";

	public static void d(String msg) {
		// String.valueOf logs a null message as "null" rather than passing null to Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		// A null message is logged as "null", and the stack trace is still written.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
