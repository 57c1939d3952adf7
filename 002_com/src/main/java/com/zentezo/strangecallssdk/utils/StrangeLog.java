package com.zentezo.strangecallssdk.utils;

import android.util.Log;

import com.zentezo.strangecallssdk.data.Constant;

/**
 * SDK日志，仅调试时输出
 */
public class StrangeLog {

	public static void e(String tag, String msg) {
		if (Constant.IS_DEBUG) {
			// String.valueOf turns a null msg into "null".
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (Constant.IS_DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (Constant.IS_DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

}
