/*
 * Routes Xiaomi push callbacks to the Xiaomi message parser through one lazily built shared
 * instance. Pass-through messages, notification arrival and click (tagged "14" and "15") and
 * register results are forwarded, while command results are ignored.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送接收处理
 *
 */
public class XiaomiPushCommutator extends PushMessageReceiver {
    private static XiaomiPushCommutator instance;

    /**
     * Double-checked locking gives one shared instance, and XiaomiPushReceiver calls into it for
     * each event.
     */
    public static XiaomiPushCommutator getInstance() {
        if (instance == null) {
            synchronized (XiaomiPushCommutator.class) {
                if (instance == null) {
                    instance = new XiaomiPushCommutator();
                }
            }
        }

        return instance;
    }

    @Override
    public void onReceivePassThroughMessage(final Context context, final MiPushMessage msg) {

        XiaomiMessageParser.getInstance().reportPassThroughMessage(context,msg);
    }

    @Override
    public void onNotificationMessageClicked(final Context context, final MiPushMessage msg) {
        XiaomiMessageParser.getInstance().reportNotificationMessage(context,msg,"15");
    }

    @Override
    public void onNotificationMessageArrived(final Context context, final MiPushMessage msg) {
        XiaomiMessageParser.getInstance().reportNotificationMessage(context,msg,"14");
    }

    /**
     * Command results stop here; only register results go on to the parser.
     */
    @Override
    public void onCommandResult(final Context context, final MiPushCommandMessage msg) {
    }

    @Override
    public void onReceiveRegisterResult(final Context context, final MiPushCommandMessage msg) {
        XiaomiMessageParser.getInstance().reportRegisterResult(context,msg);
    }
}
