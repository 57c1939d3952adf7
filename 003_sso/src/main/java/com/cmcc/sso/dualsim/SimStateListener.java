package com.cmcc.sso.dualsim;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Listens to one SIM slot and relays its call-state changes as the ACTION_PHONESTATE_CHANGE broadcast
 * (limited to this app's package) that {@link DualSimStateReceiver} sends.
 */
final class SimStateListener extends PhoneStateListener {
    private final Context context;
    private final int simID;

    SimStateListener(Context context, int simID) {
        this.context = context;
        this.simID = simID;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Always reported as not outgoing. setPackage keeps the broadcast inside this app, and the
        // receiver can tell slots apart only by simID.
        context.sendBroadcast(new Intent("ACTION_PHONESTATE_CHANGE").setPackage(context.getPackageName())
                .putExtra("outgoingCall", false).putExtra("simID", simID).putExtra("callState", state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber));
    }
}
