/*
 * Typed get and put helpers over the app-private SharedPreferences file named config, fetched from
 * the given Context on each call. Every method is static synchronized, so all calls share one
 * class lock in the process.
 */
package com.cmcc.sso.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    /**
     * Private, since the class holds only static helpers.
     */
    private SpUtils() {
        super();
    }

    public static synchronized boolean get4Sp(Context context, String key, boolean defValue) {
        // Returns defValue when the key is absent; SharedPreferences throws ClassCastException if
        // the key holds another type, for example a string read here as a boolean.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static synchronized String get4Sp(Context context, String key, String defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static synchronized long get4Sp(Context context, String key, long defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static synchronized void save2Sp(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes before returning, but its success flag is dropped, so callers cannot tell
        // whether the write succeeded.
        editor.commit();
    }

    public static synchronized void save2Sp(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static synchronized void save2Sp(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }
}
