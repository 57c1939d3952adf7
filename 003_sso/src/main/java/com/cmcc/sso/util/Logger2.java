/*
 * Gates Android log calls on a shared static level: a message prints only when level is below its
 * Android priority (3 debug, 4 info, 5 warn, 6 error).
 */
package com.cmcc.sso.util;

import android.util.Log;

public final class Logger2
{
    /**
     * Starts at 0, so every message prints until resetLevel is called.
     */
    private static int level = 0;
    /**
     * At 10 every check fails, so resetLevel silences all output; isLevelChanged reports true
     * while the level differs from it, including the initial 0.
     */
    private static int defaultLevel = 10;

    public static void debug(final String s) {
        debugTagged("CMCC_SSO", s);
    }
    
    public static void debugTagged(final String tag, final String msg) {
        if (Logger2.level < 3) {
            Log.d(tag, msg);
        }
    }
    
    public static void errorWithThrowable(final String tag, final String msg, final Throwable tr) {
        if (Logger2.level < 6) {
            Log.e(tag, msg, tr);
        }
    }
    
    public static void info(final String s) {
        if (Logger2.level < 4) {
            Log.i("CMCC_SSO", s);
        }
    }
    
    public static void warnTagged(final String tag, final String msg) {
        if (Logger2.level < 5) {
            Log.w(tag, msg);
        }
    }
    
    public static boolean isLevelChanged() {
        return Logger2.level != Logger2.defaultLevel;
    }
    
    public static void warn(final String s) {
        warnTagged("CMCC_SSO", s);
    }
    
    public static void errorTagged(final String tag, final String msg) {
        if (Logger2.level < 6) {
            Log.e(tag, msg);
        }
    }
    
    public static void error(final String s) {
        errorTagged("CMCC_SSO", s);
    }
    
    public static void resetLevel() {
        Logger2.level = Logger2.defaultLevel;
    }
}
