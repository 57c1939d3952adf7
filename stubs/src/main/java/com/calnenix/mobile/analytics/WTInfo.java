package com.calnenix.mobile.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's app info helper (SDK core not in the tree).
 */
class WTInfo {
    static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
