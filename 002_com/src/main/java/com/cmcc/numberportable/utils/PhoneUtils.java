package com.cmcc.numberportable.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 手机状态
 */
public class PhoneUtils {

    /**
     * 是否开启了飞行模式
     */
    public static boolean isAirModeOn(Context context) {
        // Settings.Global needs API 17. A missing setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
