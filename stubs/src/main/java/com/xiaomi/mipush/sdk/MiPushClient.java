// Stand-in for the Xiaomi MiPush SDK (not served): no MiPush service runs on this machine.
// Registration asks nothing and no reg id is ever issued.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
