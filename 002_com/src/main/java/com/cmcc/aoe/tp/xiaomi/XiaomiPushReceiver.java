/*
 * Receives Xiaomi push SDK callbacks and forwards pass-through messages, notification arrival and
 * click, and register results to the shared push commutator, which hands them to the parser.
 * Command results are only logged here and go no further.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.cmcc.aoe.util.Log;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class XiaomiPushReceiver extends PushMessageReceiver {
    String TAG = "XiaomiPushReceiver";
    @Override
    public void onReceivePassThroughMessage(final Context context, final MiPushMessage msg) {
        XiaomiPushCommutator.getInstance().onReceivePassThroughMessage(context,msg);
    }

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage msg) {
        XiaomiPushCommutator.getInstance().onNotificationMessageClicked(context,msg);
    }

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage msg) {
        XiaomiPushCommutator.getInstance().onNotificationMessageArrived(context,msg);
    }

    @Override
    public void onCommandResult(final Context context, final MiPushCommandMessage msg) {
        // msg.toString() is called directly, so a null msg throws before anything is logged.
        Log.showTestInfo(TAG,"onCommandResult"+msg.toString());
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage msg) {
        // Register results are the only command messages that reach the parser.
        XiaomiPushCommutator.getInstance().onReceiveRegisterResult(context,msg);
    }
}
