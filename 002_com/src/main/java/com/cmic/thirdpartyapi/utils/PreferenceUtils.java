package com.cmic.thirdpartyapi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the preferences the API layer keeps (auth code, auth headers, channel).
 */
public class PreferenceUtils {
    /**
     * Every method uses this one file; changing the name loses stored values.
     */
    private static final String NAME = "thirdpartyapi";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background, but a read right after still sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        // Same as get: a missing key reads as "", never null.
        return getString(context, key, "");
    }

    public static String get(Context context, String key) {
        return getString(context, key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
