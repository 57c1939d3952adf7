/*
 * Singleton that HuaweiPushReceiver forwards to. It drops any call with a null context, passes
 * tokens, payloads and events on to HuaweiMessageParser, and only logs the connection state.
 */
package com.cmcc.aoe.tp.huawei;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.util.Log;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushCommutator extends PushReceiver {
    private static HuaweiPushCommutator instance;
    private static String TAG = "HuaweiPushCommutator";

    public static HuaweiPushCommutator getInstance() {
        if (instance == null) {
            synchronized (HuaweiPushCommutator.class) {
                if (instance == null) {
                    instance = new HuaweiPushCommutator();
                }
            }
        }
        return instance;
    }

    /**
     * The receiver's own context is passed on as is, unlike the Flyme path, which switches to the
     * application context.
     */
    public void onToken(Context context, String token, Bundle extras) {
        if (context != null) {
            Log.showTestInfo(TAG, "HuaweiPushCommutator processOnRegister " + token);
            HuaweiMessageParser.getInstance().reportToken(context, token);
        }
    }

    /**
     * Returns true whether or not the message was forwarded; HuaweiPushReceiver ignores this value
     * and returns true itself.
     */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        if (context != null) {
            HuaweiMessageParser.getInstance().handlePushMessage(context, msg, bundle);
        }
        return true;
    }

    /**
     * 通知栏通知点击通知回调
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (context != null) {
            HuaweiMessageParser.getInstance().handleEvent(context, event, extras);
        }
    }

    public void onPushState(Context context, boolean pushState) {
        Log.showTestInfo(TAG, "Push\u8fde\u63a5\u72b6\u6001\u4e3a:" + pushState);
    }
}
