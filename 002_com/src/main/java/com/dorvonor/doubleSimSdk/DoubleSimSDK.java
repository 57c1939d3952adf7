/*
 * Detects whether the device has two SIM cards and reads each card's IMSI by combining two back
 * ends: the chip-specific reflection probe in GaotongMtkSpreadDoubleSimSDK and NetworkManager.
 * isDualSIM records in the shared static type which back end should answer first. getIMSI and
 * getIMSI1 call isDualSIM, query that back end, and ask the other one when the answer is null or
 * empty. Text messages for a chosen card go straight to SmsManager.getDefault().
 */
package com.dorvonor.doubleSimSdk;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.dorvonor.NetworkManagerDoubleSim.NetworkManager;
import com.dorvonor.NetworkManagerDoubleSim.SmsManager;
import com.dorvonor.gaotongMtkSpreadDoubleSim.GaotongMtkSpreadDoubleSimSDK;

public class DoubleSimSDK {

	/**
	 * The back end chosen by isDualSIM: 1 means the chip probe is asked first and 0 means
	 * NetworkManager is asked first; it is -1 until isDualSIM has run.
	 */
	private static int type = -1;

	/**
	 * 手机是否支持双网功能
	 */
	public static boolean isDualSIM(Context context) {
		boolean isDualSim = false;
		NetworkManager.isDualMode();
		isDualSim = GaotongMtkSpreadDoubleSimSDK.isDoubleSim(context);
		String manufacturer = Build.MANUFACTURER;
		// Type 1 stays when the chip probe found two cards, and also on HTC devices when it did
		// not, so an HTC device never reaches the NetworkManager check; the upper-casing lets
		// "htc" match too.
		type = 1;
		if (!isDualSim && !"HTC".equals(manufacturer.toUpperCase())) {
			isDualSim = NetworkManager.isDualMode();
			type = 0;
		}
		System.out.println("manufacturer==" + manufacturer);
		System.out.println("type==" + type);
		return isDualSim;
	}

	/**
	 * 手机SIM卡的IMSI
	 * 
	 * @param context
	 *            上下文对像
	 * @param flag
	 *            false为卡1；true为卡2
	 */
	public static String getIMSI(Context context, boolean flag) {
		String IMSI = "";
		
		if (type != 0 || type != 1) {
			isDualSIM(context);
		}
		
		// Card 1's IMSI is read first so that a card-2 result equal to it can be discarded below.
		String imsi1=getIMSI1(context);

		if (type == 0) {
			IMSI = NetworkManager.getSubscriberId(flag);
			// NetworkManager answers first here, and the chip probe is asked only when that answer
			// is null or empty; the duplicate check therefore applies only to the fallback answer.
			if (IMSI == null || IMSI.length() == 0) {
				if (flag) {
					IMSI = GaotongMtkSpreadDoubleSimSDK.getSim2_IMSI(context);
					if (imsi1 != null && IMSI != null
							&& imsi1.equals(IMSI)) {
						IMSI = null;
					}
				} else {
					IMSI = GaotongMtkSpreadDoubleSimSDK.getSim1_IMSI(context);
				}
			}
		} else if (type == 1) {
			if (flag) {
				IMSI = GaotongMtkSpreadDoubleSimSDK.getSim2_IMSI(context);
			} else {
				IMSI = GaotongMtkSpreadDoubleSimSDK.getSim1_IMSI(context);
			}
			if (IMSI == null || IMSI.length() == 0) {
				IMSI = NetworkManager.getSubscriberId(flag);
			}
			// When card 2 reports the same IMSI as card 1 (both "A", say), it is discarded and
			// null is returned for card 2.
			if (flag && imsi1 != null && IMSI != null
					&& imsi1.equals(IMSI)) {
				IMSI = null;
			}
		}
		return IMSI;
	}

	/**
	 * 手机SIM卡1的IMSI
	 * 
	 * @param context
	 *            上下文对像
	 */
	public static String getIMSI1(Context context) {
		String IMSI = "";
		if (type != 0 || type != 1) {
			isDualSIM(context);
		}
		// Same ordering per back end as getIMSI, but with no duplicate check because this is card
		// 1.
		if (type == 0) {
			IMSI = NetworkManager.getSubscriberId(false);
			if (IMSI == null || IMSI.length() == 0) {
				IMSI = GaotongMtkSpreadDoubleSimSDK.getSim1_IMSI(context);
			}
		} else if (type == 1) {
			IMSI = GaotongMtkSpreadDoubleSimSDK.getSim1_IMSI(context);
			if (IMSI == null || IMSI.length() == 0) {
				IMSI = NetworkManager.getSubscriberId(false);
			}
		}
		return IMSI;
	}

	/**
	 * 指定卡1
	 */

	public static int sendTextMessage1(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		// Returns whatever int SmsManager reports, with no check on the arguments here.
		return SmsManager.getDefault().sendTextMessage1(destinationAddress,
				scAddress, text, sentIntent, deliveryIntent);
	}

	/**
	 * 指定卡2
	 */
	public static int sendTextMessage2(String destinationAddress,
			String scAddress, String text, PendingIntent sentIntent,
			PendingIntent deliveryIntent) {
		return SmsManager.getDefault().sendTextMessage2(destinationAddress,
				scAddress, text, sentIntent, deliveryIntent);
	}
}
