package com.cmcc.sso.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * Log files of the SDK under the app's files dir, sso_logs/log_<time>.txt; the name in use is kept
 * in the SDK preferences ("logFile").
 */
public class LogFileManager {

    private static File logDir(Context ctx) {
        File dir = new File(ctx.getFilesDir(), "sso_logs");
        // Made on demand, so each path below is built under sso_logs without a prior init call.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static void init(Context ctx) {
        logDir(ctx);
    }

    public static String currentLogFile(Context ctx) {
        String name = SpUtils.get4Sp(ctx, "logFile", "");
        // An empty saved name means no current file; deleteOldLogs leaves exactly that state.
        if (name.length() == 0) return createLogFile(ctx);
        return new File(logDir(ctx), name).getPath();
    }

    /** Starts a new log file and makes it the current one. */
    public static String createLogFile(Context ctx) {
        // The name carries the millisecond clock: currentTimeMillis 1234 gives log_1234.txt.
        String name = "log_" + System.currentTimeMillis() + ".txt";
        SpUtils.save2Sp(ctx, "logFile", name);
        return new File(logDir(ctx), name).getPath();
    }

    public static void deleteOldLogs(Context ctx) {
        File[] files = logDir(ctx).listFiles();
        if (files != null) {
            // Every file goes, the current one too, not just the old ones.
            for (File f : files) f.delete();
        }
        SpUtils.save2Sp(ctx, "logFile", "");
    }
}
