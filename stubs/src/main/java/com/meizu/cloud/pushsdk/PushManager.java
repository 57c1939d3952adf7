// Stand-in for the Meizu Flyme push SDK (not served): no Flyme push service runs on this machine.
// Registration asks nothing and no push id is ever issued.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, int pushType,
            boolean switcher) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}
