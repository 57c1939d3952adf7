/*
 * Registers and unregisters four receivers in code, only from API 26 on; on older versions both
 * methods do nothing. The receivers are static singletons, so the objects given to
 * registerReceiver are the same ones later handed to unregisterReceiver. Both methods stop at the
 * first exception, so later receivers are left unregistered or still registered.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Telephony;

import com.cmcc.aoe.receiver.AoeNetReceiver;
import com.cmcc.aoe.receiver.BootReceiver;
import com.cmcc.aoe.receiver.NotifyCationReceiver;
import com.cmcc.aoe.receiver.RebindReceiver;

/**
 * Registers the AOE receivers dynamically on Android O and above.
 */
public class ReceiverRegistry {

    public static BootReceiver bootReceiver = new BootReceiver();

    public static NotifyCationReceiver notifyReceiver = new NotifyCationReceiver();

    public static AoeNetReceiver netReceiver = new AoeNetReceiver();

    public static RebindReceiver rebindReceiver = new RebindReceiver();

    public static void registerReceivers(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // One receiver covers the screen-unlock, boot-completed and incoming-SMS actions.
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_USER_PRESENT);
                filter.addAction(Intent.ACTION_BOOT_COMPLETED);
                filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                context.registerReceiver(bootReceiver, filter);

                IntentFilter filter2 = new IntentFilter();
                // The action is specific to this app id, so each app receives only its own
                // notifications; the receiver is not exported, so only this app's own push
                // broadcasts can make it open screens.
                filter2.addAction("com.synolor.receiver.appid." + AoeUtil.getAppId(context));
                context.registerReceiver(notifyReceiver, filter2, Context.RECEIVER_NOT_EXPORTED);

                IntentFilter filter3 = new IntentFilter();
                // Connectivity broadcasts reach netReceiver only while this code registration is
                // active.
                filter3.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(netReceiver, filter3);

                IntentFilter filter4 = new IntentFilter();
                filter4.addAction("com.aoe.action.WAKEUP_APP_REBIND");
                context.registerReceiver(rebindReceiver, filter4);

            } catch (Exception ignore) {

            }
        }
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. Calling this twice, or
     * before registerReceivers, therefore stops at the first receiver and skips the rest.
     */
    public static void unregisterReceivers(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                context.unregisterReceiver(bootReceiver);
                context.unregisterReceiver(notifyReceiver);
                context.unregisterReceiver(netReceiver);
                context.unregisterReceiver(rebindReceiver);

            } catch (Exception ignore) {

            }
        }
    }
}
