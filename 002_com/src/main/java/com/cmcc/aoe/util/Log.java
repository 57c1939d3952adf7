package com.cmcc.aoe.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends tagged messages to logcat and appends them to a daily text file under the app's external
 * files directory. Each level method builds "[tag]:msg" and, while debugEnabled is on, hands the
 * file write to one daemon thread. As a result, file lines keep submission order, callers never
 * wait on disk, and the thread does not keep the process alive. init must run first: without an
 * application context no file is opened and writes are dropped. processError can switch debugging
 * off, which stops both outputs for every method but mustPrint.
 */
public final class Log {

    public static final boolean SDCARD_DBG = true;
    public static final boolean DBG = true;
    private static Context appContext;
    private static String packageName = "";
    /**
     * Gates logcat output in the level methods and every file write except mustPrint's; it starts
     * at DBG.
     */
    private static boolean debugEnabled = DBG;
    private static boolean serverMode = false;
    /**
     * Holds the time of the first call in a pair of processError calls, or 0 when no pair is open.
     */
    private static long lastErrorTime = 0;

    public static SimpleDateFormat format_SSS = new SimpleDateFormat(
            "yyyy-MM-dd  HH:mm:ss.SSS");

    /**
     * A single worker runs the write tasks one at a time, so writeToFile never runs concurrently
     * with itself on the shared writer fields.
     */
    private static ExecutorService logExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable runnable) {
            final Thread result = new Thread(runnable, "AOE Demo log Processor");
            result.setDaemon(true);
            return result;
        }
    });

    private static FileWriter fileWriter = null;
    private static BufferedWriter bufferedWriter = null;

    private static Time time = new Time();

    public static boolean isDebugOpen() {
        return debugEnabled;
    }

    public static void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    /**
     * Keeps the application context rather than the caller's context for locating the log
     * directory. A null context leaves the earlier values in place.
     */
    public static void init(Context context, boolean setServerMode) {
        if (context != null) {
            packageName = context.getPackageName();
            appContext = context.getApplicationContext();
        }
        serverMode = setServerMode;
    }

    private Log() {
    }

    /**
     * Goes to the file only, never to logcat, and still only while debugEnabled is on, because
     * submitLog checks it.
     */
    public static void showTestInfo(String tag, String msg) {
        final long now = System.currentTimeMillis();
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    public static void e(String tag, String msg) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.e("AOE", formatMessage(tag, msg));
        }
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    /**
     * The stack trace goes to logcat, but the file gets only the throwable's message appended,
     * under the tag "AOE_TEST" instead of "AOE".
     */
    public static void e(String tag, String msg, Throwable tr) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.e("AOE", formatMessage(tag, msg), tr);
        }
        submitLog("AOE_TEST", formatMessage(tag, msg), now, tr);
    }

    public static void w(String tag, String msg) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.w("AOE", formatMessage(tag, msg));
        }
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    public static void i(String tag, String msg) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.i("AOE", formatMessage(tag, msg));
        }
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    public static void d(String tag, String msg) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.d("AOE", formatMessage(tag, msg));
        }
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    /**
     * Bypasses debugEnabled for both outputs. Its file line carries the caller's tag and raw
     * message rather than the "[tag]:msg" form.
     */
    public static void mustPrint(String tag, String msg) {
        final long now = System.currentTimeMillis();
        android.util.Log.d("AOE", formatMessage(tag, msg));
        if (logExecutor != null) {
            logExecutor.submit(createWriteTask(tag, msg, now, null));
        } else {
            android.util.Log.d("AOE", "executor null");
        }
    }

    public static void v(String tag, String msg) {
        final long now = System.currentTimeMillis();
        if (debugEnabled) {
            android.util.Log.v("AOE", formatMessage(tag, msg));
        }
        submitLog("AOE", formatMessage(tag, msg), now, null);
    }

    private static String formatMessage(String tag, String msg) {
        return "[" + tag + "]" + ":" + msg;
    }

    private static Runnable createWriteTask(final String tag, final String msg, final long now, final Throwable tr) {
        return new Runnable() {
            @Override
            public void run() {
                writeToFile(tag, msg, now);
            }
        };
    }

    /**
     * The time passed in is the moment of the call, so the file timestamp shows when the message
     * was logged, not when the worker wrote it.
     */
    private static void submitLog(String tag, String msg, final long now, final Throwable tr) {
        if (logExecutor != null && debugEnabled) {
            if (tr != null) {
                msg += (", Error:" + tr.getMessage());
            }
            logExecutor.submit(createWriteTask(tag, msg, now, null));
        }
    }

    /**
     * Opens the writer when it is null, writes one line such as "<date time.millis>
     * [AOE][net]:up", and flushes. The finally block then closes and nulls both writers, so each
     * message reopens the file in append mode. Any failure drops that message.
     */
    private static void writeToFile(String tag, String message, long now) {
        try {
            // The file name's date comes from the write time, while the line's timestamp uses now.
            String dateStr = AoeUtil.formatDate(new Date(), "yyyyMMdd");
            if (null == fileWriter) {
                File sdroot = null;
                if (appContext != null) {
                    sdroot = appContext.getExternalFilesDir("/.AOE/log");
                }
                if (sdroot != null) {
                    if (!sdroot.exists()) {
                        sdroot.mkdirs();
                    }
                    int pid = android.os.Process.myPid();
                    if (!TextUtils.isEmpty(Log.packageName)) {
                        // A file name looks like "AOELog.<yyyyMMdd>_C_<package>.txt". With no
                        // package name the process id is used instead, as in "_C__p1234".
                        dateStr = dateStr + (serverMode ? "_S_" : "_C_") + packageName;
                    } else {
                        dateStr = dateStr + (serverMode ? "_S_" : "_C_") + "_p" + pid;
                    }
                    final File aoe_log = new File(sdroot, "AOELog" + "." + dateStr + ".txt");
                    // Pruning runs only when the day's file is about to be created, so it happens
                    // when a new file starts rather than on every write.
                    if (!aoe_log.exists()) {
                        deleteOldLogs(sdroot);
                        aoe_log.createNewFile();
                    }

                    fileWriter = new FileWriter(aoe_log, true);
                    bufferedWriter = new BufferedWriter(fileWriter);

                }
            }
            if (null != fileWriter && null != bufferedWriter) {

                String now_date = format_SSS.format(new Date(now));
                String log = now_date + " [" + tag + "]" + message + "\n";

                bufferedWriter.write(log);
                bufferedWriter.flush();
            }

        } catch (Exception e) {
            try {
                if (null != fileWriter || null != bufferedWriter) {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    fileWriter.close();
                }
            } catch (Exception ignore) {
            }
            fileWriter = null;
            bufferedWriter = null;
        } finally {
            try {
                if (null != fileWriter || null != bufferedWriter) {
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    fileWriter.close();
                }
            } catch (Exception ignore) {
            }
            fileWriter = null;
            bufferedWriter = null;
        }
    }

    /**
     * Keeps the log files dated today or in the previous four days.
     */
    private static void deleteOldLogs(File file) {
        int saveDays = 5;
        Calendar calendar = Calendar.getInstance();
        List<String> listDate = new ArrayList<>();
        // Step 0 adds no days and each later step moves back one, giving five dates from today
        // back to four days ago.
        for (int i = 0; i < saveDays; i++) {
            if (i == 0) {
                calendar.add(Calendar.DAY_OF_YEAR, 0);
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            }
            Date date = calendar.getTime();
            listDate.add(AoeUtil.formatDate(date, "yyyyMMdd"));
        }
        try {
            File[] files = file.listFiles();
            if (files != null) {
                // "AOELog." is 7 characters, so the date is read from index 7 to 15. Directories,
                // and names shorter than 15 characters, are kept.
                int pre = "AOELog".length() + ".".length();
                int len = "yyyyMMdd".length();
                for (int i = 0; i < files.length; i++) {
                    File ff = files[i];
                    String name = ff.getName();
                    if (!ff.isDirectory() && name.length() >= (pre + len) && !"files".equals(name)
                            && !"crash".equals(name)) {
                        String fName = name.substring(pre, pre + len);
                        // Any other file in the directory whose characters 7 to 15 are not one of
                        // the five dates is deleted too.
                        if (!listDate.contains(fName)) {
                            ff.delete();
                            showTestInfo("AOE", "dalefile :" + ff);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void finalize() throws Throwable {
        if (null != fileWriter) {
            fileWriter.close();
        }
    }

    public static void printList(List list) {
        if (list != null) {
            showTestInfo("AOE_TEST", "list :{");
            for (int i = 0; i < list.size(); i++) {
                showTestInfo("AOE_TEST", i + ":" + list.get(i));
            }
            showTestInfo("AOE_TEST", "}");
        }
    }

    /**
     * Two calls less than 1000 ms apart turn debugging off. For example, a call at 0 ms records
     * the time and a call at 500 ms disables it. Either way the second call resets the record, so
     * the next call starts a new pair.
     */
    public static void processError() {
        if (lastErrorTime == 0) {
            lastErrorTime = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastErrorTime) < 1000) {
                debugEnabled = false;
            }
            lastErrorTime = 0;
        }
    }
}
