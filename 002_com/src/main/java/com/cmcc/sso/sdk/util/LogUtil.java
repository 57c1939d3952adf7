/*
 * Wraps android.util.Log behind one static threshold: a call writes only when logLevel is below
 * its cutoff, 2 for verbose, 3 debug, 4 info, 5 warn and 6 error. The threshold starts at 10, so
 * nothing is written until enableLog sets it to 0 or setLogLevel lowers it. disableLog restores
 * 10. Overloads without a tag use CMCC_SSO_SDK.
 */
package com.cmcc.sso.sdk.util;

import android.util.Log;

public class LogUtil {
    private static final String DEFAULT_TAG = "CMCC_SSO_SDK";
    private static int LOG_LEVEL_DISABLE;
    private static int LOG_LEVEL_ENABLE;
    private static int logLevel;

    static {
        LogUtil.LOG_LEVEL_DISABLE = 10;
        LogUtil.LOG_LEVEL_ENABLE = 0;
        LogUtil.logLevel = LogUtil.LOG_LEVEL_DISABLE;
    }

    public LogUtil() {
        super();
    }

    public static void debug(String msg) {
        LogUtil.debug("CMCC_SSO_SDK", msg);
    }

    public static void debug(String tag, String msg) {
        // Debug passes for levels 0 to 2, so enableLog's 0 lets it through.
        if(LogUtil.logLevel < 3) {
            Log.d(tag, msg);
        }
    }

    public static void disableLog() {
        LogUtil.logLevel = LogUtil.LOG_LEVEL_DISABLE;
    }

    public static void enableLog() {
        LogUtil.logLevel = LogUtil.LOG_LEVEL_ENABLE;
    }

    public static void error(String msg) {
        LogUtil.error("CMCC_SSO_SDK", msg);
    }

    public static void error(String tag, String msg) {
        // Error has the highest cutoff, so it is the last output to survive a raised level.
        if(LogUtil.logLevel < 6) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if(LogUtil.logLevel < 6) {
            Log.e(tag, msg, tr);
        }
    }

    public static void error(String msg, Throwable tr) {
        if(LogUtil.logLevel < 6) {
            Log.e("CMCC_SSO_SDK", msg, tr);
        }
    }

    public static void info(String msg) {
        LogUtil.info("CMCC_SSO_SDK", msg);
    }

    public static void info(String tag, String msg) {
        if(LogUtil.logLevel < 4) {
            Log.i(tag, msg);
        }
    }

    /**
     * Any int is taken. With 4, warn and error print while info, debug and verbose stay silent; 6
     * or more silences all, and 1 or less lets all through.
     */
    public static void setLogLevel(int logLevel) {
        LogUtil.logLevel = logLevel;
    }

    public static void verbose(String msg) {
        LogUtil.verbose("CMCC_SSO_SDK", msg);
    }

    public static void verbose(String tag, String msg) {
        if(LogUtil.logLevel < 2) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String msg) {
        LogUtil.warn("CMCC_SSO_SDK", msg);
    }

    public static void warn(String tag, String msg) {
        if(LogUtil.logLevel < 5) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if(LogUtil.logLevel < 5) {
            Log.w(tag, msg, tr);
        }
    }

    public static void warn(String msg, Throwable tr) {
        if(LogUtil.logLevel < 5) {
            Log.w("CMCC_SSO_SDK", msg, tr);
        }
    }
}
