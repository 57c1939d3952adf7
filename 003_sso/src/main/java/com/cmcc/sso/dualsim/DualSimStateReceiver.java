/*
 * Turns outgoing-call and phone-state broadcasts into an ACTION_PHONESTATE_CHANGE broadcast
 * limited to this app's package. An outgoing call is forwarded with the dialled number. For other
 * broadcasts in dual-SIM mode, each slot's current call state is compared with the value last
 * saved in the DsPhoneState preferences, and only slots that changed are rebroadcast. In
 * single-SIM mode, the current call state is forwarded for slot 0.
 */
package com.cmcc.sso.dualsim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmcc.proxy.IoUtils;

public final class DualSimStateReceiver extends BroadcastReceiver {

    /**
     * Opened lazily on the first dual-SIM broadcast and then shared by every receiver instance.
     */
    private static SharedPreferences sharedPrefs;
    /**
     * Fixed at construction; selects per-slot change detection versus forwarding every broadcast.
     */
    private boolean dualSimMode = false;

    public DualSimStateReceiver(boolean dualSimMode) {
        super();
        this.dualSimMode = dualSimMode;
    }

    /**
     * Outgoing calls carry only the number from EXTRA_PHONE_NUMBER. Other changes carry the slot,
     * the call state, and the intent's incoming_number extra under
     * TelephonyManager.EXTRA_INCOMING_NUMBER.
     */
    private static void sendPhoneStateBroadcast(Context context, boolean outgoingCall, Intent intent, int callState,
            int simID) {
        if (outgoingCall) {
            context.sendBroadcast(new Intent("ACTION_PHONESTATE_CHANGE").setPackage(context.getPackageName())
                    .putExtra("outgoingCall", outgoingCall).putExtra("outgoingCallNumber",
                            intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)));
        } else {
            context.sendBroadcast(new Intent("ACTION_PHONESTATE_CHANGE").setPackage(context.getPackageName())
                    .putExtra("outgoingCall", outgoingCall).putExtra("simID", simID)
                    .putExtra("callState", callState)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, intent.getStringExtra("incoming_number")));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d("mydebug", "DsPhoneStateReceiver-onReceive");
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            Log.d("mydebug", "ACTION_NEW_OUTGOING_CALL");
            sendPhoneStateBroadcast(context, true, intent, -1, -1);

        } else {
            if (dualSimMode) {
                //获取双卡实例
                if (IoUtils.getDualSim(context) != null) {
                    if (sharedPrefs == null) {
                        sharedPrefs = context.getSharedPreferences("DsPhoneState", Context.MODE_PRIVATE);
                    }
                    //之前保存的
                    int oldState1 = sharedPrefs.getInt("sim0PhoneState", 0);
                    int oldState2 = sharedPrefs.getInt("sim1PhoneState", 0);

                    int newState1 = IoUtils.getDualSim(context).getCallState(0);
                    if (oldState1 != newState1) {
                        // The new state is stored before broadcasting so the next broadcast does
                        // not report it again; for example, saved 0 and now 2 (off hook) writes 2
                        // and broadcasts once.
                        sharedPrefs.edit().putInt("sim0PhoneState", newState1).commit();
                        sendPhoneStateBroadcast(context, false, intent, newState1, 0);
                    }

                    int newState2 = IoUtils.getDualSim(context).getCallState(1);
                    if (oldState2 != newState2) {
                        sharedPrefs.edit().putInt("sim1PhoneState", newState2).commit();
                        sendPhoneStateBroadcast(context, false, intent, newState2, 1);
                    }
                }
            } else {

                // No state is stored on this path, so every non-outgoing broadcast is forwarded
                // with simID 0 even when the call state has not changed.
                sendPhoneStateBroadcast(context, false, intent, DualSimProvider.getInstance(context).getCallState(), 0);
            }

        }
    }
}
