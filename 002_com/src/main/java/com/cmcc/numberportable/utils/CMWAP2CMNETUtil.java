/*
 * Switches the APN setting from cmwap to cmnet, ignoring case, and then blocks the calling thread
 * for 15 seconds. Any other APN leaves the setting alone and returns at once. Exceptions are
 * printed and swallowed.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;

public class CMWAP2CMNETUtil {
	public static int CMWAP2CMNET = 1;

	public static void cMWAP2CMNET(Context mContext) {

		try {

			String currentAPNFromSetting = APNUtil
					.getCurrentAPNFromSetting(mContext.getContentResolver());
			if (currentAPNFromSetting.equalsIgnoreCase("cmwap")) {
				APNUtil.updateCurrentAPN(mContext.getContentResolver(), "cmnet");
				Thread.sleep(1000 * 15);

			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
