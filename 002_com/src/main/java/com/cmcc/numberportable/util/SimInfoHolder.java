package com.cmcc.numberportable.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's serial number: the one in the phone now, and the one recorded for the card the
 * app was last set up with (null until one is recorded).
 */
public class SimInfoHolder {
	private static final SimInfoHolder INSTANCE = new SimInfoHolder();

	public static SimInfoHolder getInstance() {
		return INSTANCE;
	}

	public String getCurrentSerial(Context context) {
		String serial = null;
		try {
			// Without permission to read phone state, this throws SecurityException; the exception
			// is printed and "" is returned.
			serial = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// The current serial is never null but the saved one can be, so a serial that was never
		// recorded never equals the current one.
		return serial == null ? "" : serial;
	}

	public String getSavedSerial(Context context) {
		return context.getSharedPreferences("simInfo", Context.MODE_PRIVATE).getString("serial", null);
	}
}
