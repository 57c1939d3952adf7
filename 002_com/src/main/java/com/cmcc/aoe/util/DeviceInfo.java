package com.cmcc.aoe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts the client sends (screen, IMEI, model info, a new LID) and the wake lock held while
 * a request is written.
 */
public class DeviceInfo {

    private static PowerManager.WakeLock wakeLock;

    /** A new local id for this installation; the caller stores it. */
    public static String getLid(Context context) {
        // This is 32 hex characters and new on every call, so calling it again gives a different
        // id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** "" where the IMEI can't be read (no permission, Android 10 and later). */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // From Android 10 on, the IMEI is not even requested. Every failure gives "" rather than
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !AoeUtil.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getInfo(Context context) {
        // Three fields joined by commas: manufacturer, release and API level.
        return Build.MANUFACTURER + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    /**
     * One lock is shared by every caller, and its tag comes from the class of the first owner. A
     * failure is only logged, and the caller goes on without the lock.
     */
    public static synchronized void acquire(Context context, Object owner) {
        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "aoe:" + owner.getClass().getSimpleName());
            }
            // The 60,000 ms timeout lets the lock lapse even when release is never reached.
            wakeLock.acquire(60 * 1000L);
        } catch (Exception e) {
            Log.showTestInfo("DeviceInfo", "wakelock err:" + e.getMessage());
        }
    }

    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
