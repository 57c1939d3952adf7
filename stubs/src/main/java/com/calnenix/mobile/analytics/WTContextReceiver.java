package com.calnenix.mobile.analytics;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's context source (SDK core not in the tree): app and device facts sent
 * with each event.
 */
class WTContextReceiver {
    private final Context context;

    WTContextReceiver(Context context) {
        this.context = context;
    }

    Map<String, String> getContextParams() {
        Map<String, String> params = new HashMap<>();
        params.put("wt.a_nm", WTInfo.getAppName(context));
        params.put("wt.a_pkg", context.getPackageName());
        params.put("wt.d_mdl", Build.MODEL);
        params.put("wt.os", Build.VERSION.RELEASE);
        return params;
    }
}
