package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

/**
 * Boot, user-present and SMS-received broadcasts (registered by ReceiverRegistry): hands the action on to AoeService, whose onStartCommand
 * checks the connection channel for it.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.showTestInfo("BootReceiver", "onReceive:" + intent.getAction());
        // The action is passed on unchanged, and the service tells the causes apart by it.
        // onReceive runs on the main thread, so the work stays in the service.
        AoeUtil.sendServiceAction(context, intent.getAction());
    }
}
