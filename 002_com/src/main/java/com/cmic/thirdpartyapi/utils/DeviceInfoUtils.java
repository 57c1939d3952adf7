package com.cmic.thirdpartyapi.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device identifiers for the ad requests.
 */
public class DeviceInfoUtils {

    /**
     * The IMEI, or "" when it can't be read (no permission, no phone).
     */
    public static String getImei(Context context) {
        // Without the phone-state permission getDeviceId throws SecurityException, and the catch
        // turns that into "".
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }
}
