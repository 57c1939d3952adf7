package com.calnenix.mobile.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's logger (SDK core not in the tree): writes to logcat; debug lines
 * only while {@link Settings2#DEBUG} is on.
 */
class Logger2 {
    private static final String TAG = "WTAnalytics";

    static void debug(String msg) {
        if ((Boolean) Settings2.DEBUG.getValue()) {
            Log.d(TAG, msg);
        }
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }

    static void error(String msg) {
        Log.e(TAG, msg);
    }

    static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
