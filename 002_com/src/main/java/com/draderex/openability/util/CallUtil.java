/*
 * Static front to the SharePreManager singleton for per-feature counters and their daily
 * timestamps. Every method returns early, with false, null or nothing, when the key is empty or
 * the Context is null. updateTime and getList act only on the three last-time keys; any other key
 * does nothing or gives null. updateTime clears the counters that getList reports, so a caller
 * that needs the counts must read them before the update.
 */
package com.draderex.openability.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class CallUtil {
	public static void increaseCall(Context context, String key) {
		if (TextUtils.isEmpty(key) || context == null) {
			return;
		}
		SharePreManager.getInstance(context).increaseValue(key);
	}

	/**
	 * This has a side effect: the first call for a key stores today's date and returns true.
	 */
	public static boolean isNeedUpdate(Context context, String key) {
		if (TextUtils.isEmpty(key) || context == null) {
			return false;
		}
		return SharePreManager.getInstance(context).isNeedUpdate(key);

	}

	public static void updateTime(Context context, String key) {
		if (TextUtils.isEmpty(key) || context == null) {
			return;
		}
		// Each last-time key maps to the update that stamps today and removes that group's
		// counters.
		if(key.equals(SharePreManager.KV_LAST_TIME_KEY)){
			SharePreManager.getInstance(context).updateKv();
		}else if(key.equals(SharePreManager.YZNL_LAST_TIME_KEY)){
			SharePreManager.getInstance(context).updateYznl();
		}else if(key.equals(SharePreManager.SMSFILTER_LAST_TIME_KEY)){
			SharePreManager.getInstance(context).updateSmsFilter();
		}
	}

	public static List<HashMap<String, String>> getList(Context context,
			String key) {
		List<HashMap<String, String>> list = null;
		if (TextUtils.isEmpty(key) || context == null) {
			return null;
		}
		if(key.equals(SharePreManager.KV_LAST_TIME_KEY)){
			list = SharePreManager.getInstance(context).getKvClick();
		}else if(key.equals(SharePreManager.YZNL_LAST_TIME_KEY)){
			list = SharePreManager.getInstance(context).getYznlClick();
		}else if(key.equals(SharePreManager.SMSFILTER_LAST_TIME_KEY)){
			list = SharePreManager.getInstance(context).getSmsFilterClick();
		}
		return list;
	}

}
