/*
 * Eagerly created singleton that registers the app with the Meizu push service using the given id
 * and key, then turns on both switchable push kinds, 0 and 1, for the push id the SDK currently
 * holds.
 */
package com.cmcc.aoe.tp.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;

public class FlymePushRegistrar {
    private static FlymePushRegistrar instance = new FlymePushRegistrar();

    private FlymePushRegistrar() {
    }

    public static FlymePushRegistrar getInstance() {
        return instance;
    }

    public void register(Context context, String appId, String appKey) {
        PushManager.register(context, appId, appKey);
        // Each switch call reads the push id from the SDK again rather than reusing a stored
        // value.
        PushManager.switchPush(context, appId, appKey, PushManager.getPushId(context), 0, true); //通知
        PushManager.switchPush(context, appId, appKey, PushManager.getPushId(context), 1, true); //透传
    }
}
