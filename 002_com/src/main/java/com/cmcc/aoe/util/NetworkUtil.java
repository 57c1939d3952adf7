package com.cmcc.aoe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Network state as the connection code asks for it, and the Wi-Fi lock held while a request is
 * written.
 */
public class NetworkUtil {

    private static WifiManager.WifiLock wifiLock;

    @SuppressLint("MissingPermission")
    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only TYPE_MOBILE counts here, while getNetworkType reports any non-Wi-Fi connection,
        // such as Ethernet, as "mobile".
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String describe(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null ? "no active network" : info.toString();
    }

    /**
     * One lock is shared by every caller, tagged after the first owner. There is no timeout,
     * unlike the wake lock. With default reference counting, each acquire needs its own release
     * before the lock is let go.
     */
    @SuppressLint("MissingPermission")
    public static synchronized void acquireWifiLock(Context context, Object owner) {
        try {
            if (wifiLock == null) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiLock = wm.createWifiLock(String.valueOf(owner));
            }
            wifiLock.acquire();
        } catch (Exception e) {
            Log.showTestInfo("NetworkUtil", "wifilock err:" + e.getMessage());
        }
    }

    /**
     * Releases one count only while the lock is held, so an extra call does nothing.
     */
    public static synchronized void releaseWifiLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
