package com.cmic.cmccssolibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign-in library's own preferences (which SDK jar and key library are loaded, pending updates).
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        // One fixed file, shared by every key of the library.
        return context.getSharedPreferences("cmic_sso_library", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit() stores the value before returning; its boolean result is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
