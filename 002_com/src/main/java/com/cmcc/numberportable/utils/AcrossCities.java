/*
 * Fetches the roaming-city result from GlobalDHTSDK on a new thread, using the saved auth code.
 * The result is cached in the static openLocCities and handed to the caller's Handler in a message
 * whose what is the caller's code and whose obj is the result.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmcc.numberportable.util.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.OpenLocCities;
import com.dorvonor.issac_globaldht_ndk.sdk.GlobalDHTSDK;

public class AcrossCities {
	/**
	 * Written from the worker thread; it holds the latest result, possibly null, until the next
	 * query replaces it.
	 */
	public static OpenLocCities openLocCities = null;
	private static AcrossCities acrossCities = new AcrossCities();

	private AcrossCities() {
	}

	public static AcrossCities getInstance() {
		if (acrossCities == null) {
			acrossCities = new AcrossCities();
		}
		return acrossCities;
	}
	/**
	 * 异地漫游查询
	 */
	public static void getAcrossCitiesResult(final Context context,final Handler handler,final int handlerResult) {
		// Only the creation of the thread is guarded; exceptions thrown inside run happen on the
		// new thread and are not caught here.
		try {
			new Thread() {
				public void run() {
					openLocCities = GlobalDHTSDK.acrossCities(SettingUtil.getAuthCode(context));
					Message message = handler.obtainMessage();
					message.what = handlerResult;
					message.obj = openLocCities;
					handler.sendMessage(message);
				}
			}.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
