/*
 * Broadcast receiver that Huawei push calls. It forwards token, payload and event callbacks to the
 * HuaweiPushCommutator singleton and only logs the connection state.
 */
package com.cmcc.aoe.tp.huawei;

import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.util.Log;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    public HuaweiPushReceiver() {
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        HuaweiPushCommutator.getInstance().onToken(context, token, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        HuaweiPushCommutator.getInstance().onPushMsg(context, msg, bundle);
        return true;
    }

    /**
     * 通知栏通知点击通知回调
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        HuaweiPushCommutator.getInstance().onEvent(context, event, extras);
        // The base class onEvent still runs after forwarding, so the library's own event handling
        // is kept.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.showTestInfo("HuaweiPushReceiver", "Push\u8fde\u63a5\u72b6\u6001\u4e3a:" + pushState);
    }
}
