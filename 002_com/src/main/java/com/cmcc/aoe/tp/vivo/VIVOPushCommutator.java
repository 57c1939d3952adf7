/*
 * Routes vivo push receiver events to the vivo message parser. It swaps the incoming context for
 * its application context and drops any event whose context is null.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VIVOPushCommutator extends OpenClientPushMessageReceiver{
    private static VIVOPushCommutator instance;
    private static String TAG = "VIVOPushCommutator";

    /**
     * Lazily creates one shared instance with double-checked locking. VIVOPushReceiver forwards
     * each event to this instance instead of handling the event itself.
     */
    public static VIVOPushCommutator getInstance() {
        if (instance == null) {
            synchronized (VIVOPushCommutator.class) {
                if (instance == null) {
                    instance = new VIVOPushCommutator();
                }
            }
        }

        return instance;
    }

    @Override
    public void onNotificationMessageClicked(Context context, final UPSNotificationMessage msg) {
        if(context!=null){
            VivoMessageParser.getInstance().reportNotificationClick(context.getApplicationContext(),msg);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        if(context!=null){
            VivoMessageParser.getInstance().reportRegId(context.getApplicationContext(),regId);
        }
    }
}
