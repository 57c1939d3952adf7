/*
 * Reads SIM and device identifiers through TelephonyManager. The two identifier getters check
 * READ_PHONE_STATE first and return an empty string when it is not granted or the service is
 * unavailable. This gives callers such as the RequestHelper header builders a string to format
 * instead of a SecurityException. The SIM check needs no permission and looks only at the SIM
 * state.
 */
package com.cmcc.numberportable.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

/**
 * Sim卡相关工具类
 */

public class SimUtils {

    /**
     * 获取IMSI号
     */
    public static String getImsi(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // The platform value is returned unchanged and may be null when no subscriber ID
                // is available.
                return telephonyManager.getSubscriberId();
            }
        }
        return "";
    }
    /**
     * 获取imei号
     */
    public static String getImei(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        }
        return "";
    }

    /**
     * 判断手机SIM卡状态
     * @return true 未插入SIM卡;false 已插入
     */
    public static boolean hasNoSimCard(Context context){
        // Starts as true, so a missing TelephonyManager counts as no SIM.
        boolean hasNoSim = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            switch (tm.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    hasNoSim = true;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    hasNoSim = true;
                    break;
                // Every other state, including READY and PIN or PUK locked, counts as inserted,
                // e.g. SIM_STATE_PIN_REQUIRED returns false.
                default:
                    hasNoSim = false;
                    break;
            }
        }
        return hasNoSim;
    }

}
