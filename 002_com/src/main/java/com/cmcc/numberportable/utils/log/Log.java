package com.cmcc.numberportable.utils.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The program's log: writes to the Android log and, once a file path is set, appends each line
 * to that file. A file that grows past the maximum length is started anew.
 */
public class Log {

    private static String sLogFilePath;
    /**
     * The default is 10 MiB (10,485,760 bytes).
     */
    private static long sMaxLogFileLength = 10 * 1024 * 1024;

    public static void setLogFilePath(String path) {
        sLogFilePath = path;
    }

    public static void setMaxLogFileLength(long length) {
        sMaxLogFileLength = length;
    }

    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as "null" instead of failing in
        // android.util.Log.
        android.util.Log.d(tag, String.valueOf(msg));
        writeToFile("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        writeToFile("E", tag, msg);
    }

    /**
     * Synchronized so that lines from different threads do not interleave and only one caller
     * checks and deletes the file at a time.
     */
    private static synchronized void writeToFile(String level, String tag, String msg) {
        if (sLogFilePath == null) {
            return;
        }
        File file = new File(sLogFilePath);
        // The size is checked before writing, so the file can exceed the limit by one line. Once
        // over, all earlier lines are deleted and none are kept.
        if (file.length() > sMaxLogFileLength) {
            file.delete();
        }
        // Locale.US keeps the digits of the timestamp ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // A write failure goes only to the Android log, never back into this file.
            android.util.Log.e("Log", "write log file failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
