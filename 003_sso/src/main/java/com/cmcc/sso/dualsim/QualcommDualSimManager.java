/*
 * Reads per-slot telephony data and places calls and data SMS on devices whose TelephonyManager
 * exposes slot-indexed methods, calling them by name through IoUtils. isMultiSim is the detection
 * step and is true only when getSimCount returns more than one. The constructor snapshots state,
 * subscriber ID, serial number, phone type, network type and call state for slots 0 and 1 into the
 * DualSimBase fields. It then registers a SimStateListener for each slot. Reflective reads that
 * return null become -1 or null.
 */
package com.cmcc.sso.dualsim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmcc.proxy.IoUtils;

import java.lang.reflect.Method;

public final class QualcommDualSimManager extends DualSimBase {
    /**
     * Static and shared by all instances and by isMultiSim, so whichever runs first supplies the
     * Context it is obtained from.
     */
    private static TelephonyManager telephonyManager;
    private Context context;

    public QualcommDualSimManager(Context context) {
        SmsManager.getDefault();
        this.context = context;
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        dualSim = true;
        state1 = getSimState(0);
        imsi1 = getSubscriberId(0);
        imei1 = getSimSerialNumber(0);
        phoneType1 = getPhoneType(0);
        networkType1 = getNetworkType(0);
        callState1 = getCallState(0);

        state2 = getSimState(1);
        imsi2 = getSubscriberId(1);
        imei2 = getSimSerialNumber(1);
        phoneType2 = getPhoneType(1);
        networkType2 = getNetworkType(1);
        callState2 = getCallState(1);
        // Listeners are registered only after both slots' fields have been filled, one
        // SimStateListener per slot.
        listenPhoneState(0);
        listenPhoneState(1);
    }

    /**
     * A null result or a count of 0 or 1 means single SIM; for example, a count of 2 is logged and
     * returns true.
     */
    public static boolean isMultiSim(Context context) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        Object result = IoUtils.invokeMethod(telephonyManager, "getSimCount", new Object[]{});
        if (result!=null && (Integer) result > 1) {
            Log.d("Normal","SimCount is "+(Integer) result);
        	return true;
        }
     	return false;
    }

    /**
     * The mask combines eight PhoneStateListener events. The listener is constructed with the slot
     * index, but listen receives only the listener and the mask. Any reflection failure is printed
     * and ignored.
     */
    private void listenPhoneState(int simID) {
        try {
            PhoneStateListener simStateListener;
            int LISTEN_ALL = PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR |
                    PhoneStateListener.LISTEN_CALL_STATE |
                    PhoneStateListener.LISTEN_CELL_LOCATION |
                    PhoneStateListener.LISTEN_DATA_ACTIVITY |
                    PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                    PhoneStateListener.LISTEN_MESSAGE_WAITING_INDICATOR |
                    PhoneStateListener.LISTEN_SERVICE_STATE |
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTH;
            simStateListener = new SimStateListener(context, simID);
            Method method =
                    telephonyManager.getClass().getDeclaredMethod("listen", PhoneStateListener.class, int.class);
            method.invoke(telephonyManager, simStateListener, LISTEN_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getSubscriberId(int simID) {
        Object result = IoUtils.invokeMethod(telephonyManager, "getSubscriberId", new Object[]{simID});
		return result == null ? null : (String) result;
    }

    private static String getSimSerialNumber(int simID) {
        Object result = IoUtils.invokeMethod(telephonyManager, "getSimSerialNumber", new Object[]{simID});
		return result == null ? null : (String) result;
    }

    /**
     * Returns SubscriptionManager.getSubId for the slot, expected as an int array. The log line
     * indexes it, so a null or non-int[] result throws inside the try and the method returns null.
     */
    private static Object getSubId(int simID) {
        Object ints = null;
        try {
            ints = IoUtils.invokeStaticMethod("android.telephony.SubscriptionManager", "getSubId", new Object[]{simID});
            Log.d("Normal","getSubScriptionId===>"+((int[])ints)[0]);
        }
        catch (Exception e) {
            e.printStackTrace();
            ints = null;
        }
        return ints;
    }

    /**
     * -1 stands for a null reflective result, both here and in the three getters that follow.
     */
    @Override
    public final int getSimState(int simID) {
		Object result = IoUtils.invokeMethod(telephonyManager, "getSimState", new Object[]{simID});
		return result == null ? -1 : (Integer) result;
    }

    @Override
    public final int getPhoneType(int simID) {
        Object result = IoUtils.invokeMethod(telephonyManager, "getPhoneType", new Object[]{simID});
		return result == null ? -1 : (Integer) result;
    }

    @Override
    public final int getCallState(int simID) {
        Object result = IoUtils.invokeMethod(telephonyManager, "getCallState", new Object[]{simID});
		return result == null ? -1 : (Integer) result;
    }

    @Override
    public final int getNetworkType(int simID) {
        Object result = IoUtils.invokeMethod(telephonyManager, "getNetworkType", new Object[]{simID});
		return result == null ? -1 : (Integer) result;
    }

    /**
     * Starts ACTION_CALL in a new task, with the slot index written under each of the first nine
     * SimIntentExtras.SLOT_EXTRA_KEYS names. The array must hold at least nine keys, otherwise the
     * exception is caught and false is returned. True only means startActivity did not throw.
     */
    @Override
    public final boolean call(Context context, int simID, String tel) {
        boolean success = false;
        try {
            Intent intent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + tel));
            int i = 0;
            // 依次写入9个选卡参数名
            for (; i < 9; i++) {
                intent.putExtra(SimIntentExtras.SLOT_EXTRA_KEYS[i], simID);
            }
            context.startActivity(intent);
            success = true;
        }
        catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return success;
    }

    /**
     * Text SMS is not sent on this path; it always returns false.
     */
    @Override
    public final boolean sendTextMessage(String destination, String scAddress, String content, PendingIntent sentIntent, PendingIntent deliveryIntent, int simID) {
        return false;
    }

    @Override
    public final boolean sendDataMessage(String destination, String scAddress, short port, byte[] message, PendingIntent sendIntent,
            PendingIntent deliveryIntent, int simID) {
        boolean success = false;
        try {
			// Maps the slot to its first subscription ID and obtains that subscription's
			// SmsManager, then sends through it; for example, slot 1 with a subscription array of
			// [2] sends via subscription 2. If getSubId returns null, the index throws and false
			// is returned.
			Object smsManagerObject = IoUtils.invokeMethod(SmsManager.getDefault(), "getSmsManagerForSubscriptionId",
					new Object[]{((int[]) getSubId(simID))[0]});
			IoUtils.invokeMethod(smsManagerObject, "sendDataMessage", new Object[]{destination, scAddress, port, message, sendIntent, deliveryIntent});
			success = true;
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d("mydebug","QualcommDualsim-sendDataMessage:error"+e.getMessage());
        }
        return success;
    }
}
