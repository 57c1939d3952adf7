package com.cmcc.sso.sdk.util;

import java.io.Closeable;

/**
 * Age limit of the captured logs and a quiet close for the SDK's streams.
 */
public class LogTimeChecker {

    /** Logs older than seven days are deleted. */
    static final long LOG_LIMIT = 7L * 24 * 60 * 60 * 1000;

    /**
     * lastTime is the saved System.currentTimeMillis() text; unreadable text counts as outside.
     */
    public static boolean isWithinLimit(String lastTime) {
        try {
            // LOG_LIMIT is 604800000 ms: a saved 0 stays within up to now 604799999. A future time
            // gives a negative gap and counts as within.
            return System.currentTimeMillis() - Long.parseLong(lastTime) < LOG_LIMIT;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
