/*
 * Reads the subscriber IMSI and classifies it by its leading digits, with a stored flag able to
 * override a 移动 match.
 */
package com.cmcc.aoe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;

public class DeviceUtils {

    /**
     * 判断imsi号码是否为移动客户
     */
    public static boolean isMobileImsi(String imsi, Context context)
    {
        boolean isMobile = false;
        // An IMSI that is null, empty or shorter than 15 characters is never treated as 移动.
        if (!TextUtils.isEmpty(imsi) && (imsi.length() >= 15)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) { //移动
                // A matching prefix still yields false when AoiPushSetting.readSendMessageFailed
                // returns 1.
                if (AoiPushSetting.readSendMessageFailed(context) != 1) {
                    isMobile = true;
                }
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46003")) { //联通,电信
                isMobile = false;
            } else if (imsi.startsWith("40005")) {
                isMobile = false;
            }
        }
        return isMobile;
    }

    @SuppressLint("MissingPermission")
    public static String getImsi(Context mContext) {
        String code = "";
        // From Android 10 (Q) on, and when READ_PHONE_STATE is not granted, the empty string is
        // returned without touching TelephonyManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return code;
        }

        if (!AoeUtil.hasPermission(mContext, "android.permission.READ_PHONE_STATE")) {
            return code;
        }

        // Any exception, such as a SecurityException from getSubscriberId, is printed and leaves
        // the empty string.
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null && mTelephonyMgr.getSubscriberId() != null ) {
                code = mTelephonyMgr.getSubscriberId();
                if (null == code) {
                    code = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
