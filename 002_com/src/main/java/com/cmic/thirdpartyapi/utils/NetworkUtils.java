package com.cmic.thirdpartyapi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection type for the ad requests: 0 unknown or none, 2 Wi-Fi, 3 mobile.
 */
public class NetworkUtils {

    public static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        // Any other type, such as Ethernet or Bluetooth, reports 0 like no network.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 3 : 0;
    }
}
