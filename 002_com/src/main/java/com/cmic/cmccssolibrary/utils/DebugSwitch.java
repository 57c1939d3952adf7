package com.cmic.cmccssolibrary.utils;

import android.util.Log;

/**
 * Log switch of the sign-in library: debug lines only while it is on; info lines always.
 */
public class DebugSwitch {
    /**
     * Off by default; one switch for the whole process.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
