// Stand-in for the vivo push SDK (not served): no vivo push service runs on this machine.
// The receiver the SDK calls back; the callbacks do nothing unless overridden.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast in this stub, so the callbacks below never fire; the vivo SDK's
     * receiver dispatches to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
