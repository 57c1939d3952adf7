/*
 * Stores a marketing ID and a share-feature switch in the private GUIDE_NAME preferences file,
 * saving with apply and reading with fixed defaults.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description:配置信息存储类
 */

public class PreferencesManager {

    /**
     * File name used by all four methods; each value is written and read under the same literal
     * key.
     */
    private static final String GUIDE_NAME = "GUIDE_NAME";

    /**
     * 保存营销ID
     *
     * @param context
     * @param marketingId
     */
    public static void saveMarketingById(Context context, String marketingId) {
        SharedPreferences sp = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, yet a read right after it already sees the new
        // value.
        sp.edit().putString("marketingByID", marketingId).apply();
    }

    /**
     * 获取营销ID
     *
     * @param context
     * @return 营销ID
     */
    public static String getMarketingById(Context context) {
        SharedPreferences sp = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        // Returns "0" when no ID has been saved yet.
        return sp.getString("marketingByID", "0");
    }

    /**
     * 保存分享功能开关
     *
     * @param context
     * @param state   控制分享功能开关
     */
    public static void saveShareFunctionState(Context context, boolean state) {
        SharedPreferences sp = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean("shareFunctionState", state).apply();
    }

    /**
     * 获取分享功能开关,默认开启
     *
     * @param context
     * @return state
     */
    public static boolean getShareFunctionState(Context context) {
        SharedPreferences sp = context.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("shareFunctionState", true);
    }
}
