/*
 * Singleton that the Meizu receiver forwards selected callbacks to. Registration status,
 * notification click and notification arrival are passed to FlymeMessageParser along with the
 * application context. The unregister, switch, tag and alias status callbacks take no action. Each
 * forwarding method drops the call when the context is null.
 */
package com.cmcc.aoe.tp.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class FlymePushCommutator extends MzPushMessageReceiver {
    private static FlymePushCommutator instance;
    private static String TAG = "VIVOPushCommutator";

    /**
     * Lazily creates the shared instance; the inner null check under the lock keeps two racing
     * threads from each creating one.
     */
    public static FlymePushCommutator getInstance() {
        if (instance == null) {
            synchronized (FlymePushCommutator.class) {
                if (instance == null) {
                    instance = new FlymePushCommutator();
                }
            }
        }
        return instance;
    }

    /**
     * Only the push id from the status object is reported, and the application context is passed
     * so the parser keeps the app-wide context instead of the receiver's.
     */
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (context != null) {
            FlymeMessageParser.getInstance().reportRegistration(context.getApplicationContext(), registerStatus.getPushId());
        }
    }

    /**
     * This and the next three status callbacks take no action here.
     */
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }


    /**
     * Click and arrival follow the same path and differ only in the parser method called, which
     * picks the message type.
     */
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        if (context != null) {
            FlymeMessageParser.getInstance().reportClick(context.getApplicationContext(), mzPushMessage);
        }
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        if (context != null) {
            FlymeMessageParser.getInstance().reportArrival(context.getApplicationContext(), mzPushMessage);
        }
    }
}
