/*
 * Wraps the Android telephony and SMS services behind PhoneState as one shared instance, caching
 * SIM, subscriber, device, phone, network and call state in the inherited fields. getInstance
 * stores the given context in a static field before touching InstanceHolder. On first access, the
 * holder's static initializer runs the private constructor, which reads that context to get the
 * telephony service and register a broadcast receiver. Each getter re-queries the manager and
 * overwrites its cached field, so toString shows the values from the last reads.
 */
package com.cmcc.sso.dualsim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 单例实现
 */
public final class DualSimProvider extends PhoneState {
    private static Context appContext;
    private TelephonyManager telephonyManager;
    private SmsManager smsManager;

    private DualSimProvider() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Snapshot taken once at construction; later values come only through the getters below.
        simState = telephonyManager.getSimState();
        imsi = telephonyManager.getSubscriberId();
        imei = telephonyManager.getDeviceId();
        phoneType = telephonyManager.getPhoneType();
        networkType = telephonyManager.getNetworkType();
        callState = telephonyManager.getCallState();
        telephonyManager.getLine1Number();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        // Registered on the stored context; since the constructor runs once, so does this
        // registration.
        appContext.registerReceiver(new DualSimStateReceiver(false), intentFilter);
    }

    /**
     * The byte is ignored; this package-visible constructor lets InstanceHolder build the instance
     * while the no-argument one stays private.
     */
    DualSimProvider(byte marker) {
        this();
    }

    public static DualSimProvider getInstance(Context context) {
        // Must be set before InstanceHolder is first touched, because the constructor reads it
        // then; later calls replace the context but return the same instance.
        appContext = context;
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final int getSimState() {
        simState = telephonyManager.getSimState();
        return simState;
    }

    @Override
    public final boolean callPhone(Context context, String phoneNumber) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity; any exception,
            // such as a missing call permission, makes the method return false.
            Intent phoneIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(phoneIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean sendSms(String sdn, String centerNum, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
            Log.d("mydebug", "sendTextMessage");
        try {
            // Fetched lazily and reused for later messages.
            if (smsManager == null) {
                smsManager = SmsManager.getDefault();
            }
            // True only means the request was handed to SmsManager; sending and delivery results
            // arrive through the two pending intents.
            smsManager.sendTextMessage(sdn, centerNum, text, sentIntent, deliveryIntent);
            return true;
        } catch (Exception pe) {
            pe.printStackTrace();
        }
        return false;
    }

    @Override
    public final int getPhoneType() {
        phoneType = telephonyManager.getPhoneType();
        return phoneType;
    }

    @Override
    public final int getNetworkType() {
        networkType = telephonyManager.getNetworkType();
        return networkType;
    }

    @Override
    public final int getCallState() {
        callState = telephonyManager.getCallState();
        return callState;
    }

    @Override
    public final String getSubscriberId() {
        imsi =  telephonyManager.getSubscriberId();
        return imsi;
    }

    @Override
    public final String getDeviceId() {
        imei = telephonyManager.getDeviceId();
        return imei;
    }
}
