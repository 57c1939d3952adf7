/*
 * Process-wide singleton that arms and cancels AlarmManager broadcasts for the push connection: a
 * registration timeout, a heartbeat timeout, a repeating heartbeat, per-package send-message
 * timeouts and a delayed registration-success broadcast. Each schedule method first cancels the
 * previous alarm of its kind. It then builds a broadcast intent, wraps it in a PendingIntent with
 * a fixed or random request code, and keeps that PendingIntent in a field or map. The matching
 * cancel method hands the stored PendingIntent back to AlarmManager, so before any schedule call
 * on this instance the cancel methods do nothing.
 */
package com.cmcc.aoe.connection2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AlarmScheduler {
    /**
     * Created lazily by getInstance. The first caller's context is kept for the life of the
     * process, and contexts passed later are ignored.
     */
    private static AlarmScheduler instance = null;

    private Context context;

    /**
     * The last PendingIntents given to AlarmManager. The cancel methods use them and skip the
     * cancel while they are still null.
     */
    private PendingIntent heartbeatIntent;
    private PendingIntent heartTimeoutIntent;

    private PendingIntent regTimeoutIntent;

    /**
     * Keyed by package name, so each package has at most one tracked send timeout. Scheduling
     * replaces the entry and cancelling removes it.
     */
    private Map<String, PendingIntent> sendMsgIntents = new HashMap<String, PendingIntent>();// 单条消息超时等待时间

    /**
     * Package-private, unlike the other PendingIntent fields. It is written by scheduleRegSucceed
     * and read by cancelRegSucceed.
     */
    PendingIntent regSucceedIntent;

    private AlarmScheduler(Context ctx) {
        this.context = ctx;
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static AlarmScheduler getInstance(Context ctx) {

        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler(ctx);
                }
            }
        }
        return instance;
    }

    public void scheduleRegTimeout() {

        // Cancelling first keeps at most one tracked registration timeout armed.
        cancelRegTimeout();

        int timeoutConfig = 30;// 默认30s
        // The stored setting is in seconds. Null or empty keeps the 30 s default; otherwise
        // Integer.valueOf parses it, and non-numeric text throws NumberFormatException out of this
        // method. Example: "45" gives 45 * 1000 = 45000 ms.
        String timeout = AoiPushSetting.readRetry(context);
        if (timeout == null || "".equals(timeout)) {

        } else {
            timeoutConfig = Integer.valueOf(timeout);
        }
        long timeoutTime = timeoutConfig * 1000;
        Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.allregtimeout");
        intent.putExtra("com.synolor.aoe.prod.wakeupsys.allregtimeout", "reg");
        intent.putExtra("com.synolor.aoe.bundlekey.packname", context.getPackageName());
        intent.setPackage(context.getPackageName());
        // The fixed request code 1001 with the same action and package refers to the same
        // PendingIntent on every call; extras do not change that identity.
        regTimeoutIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1001, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts wall-clock time and wakes the device; from KitKat on, set() may
        // deliver inexactly.
        sysManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeoutTime, regTimeoutIntent);
    }

    public void cancelRegTimeout() {
        try {
            AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (regTimeoutIntent != null) {
                sysManager.cancel(regTimeoutIntent);
            }

        } catch (Exception e) {
            Log.showTestInfo("AlarmHelper", "unRegisterRegTimeout Exception >>> " + e.getMessage());
        }
    }

    public void scheduleHeartTimeout() {
        cancelHeartTimeout();
        Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys.timeout");
        intent.putExtra("com.synolor.aoe.prod.wakeupsys.timeout", "heart");
        intent.putExtra("com.synolor.aoe.bundlekey.packname", context.getPackageName());
        intent.setPackage(context.getPackageName());
        // Request code 1002 keeps this PendingIntent apart from the registration timeout's code
        // 1001, even though both go to the same package.
        heartTimeoutIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 1002, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        sysManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, heartTimeoutIntent);// 默认1min

    }

    public void cancelHeartTimeout() {
        try {
            AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (heartTimeoutIntent != null) {
                sysManager.cancel(heartTimeoutIntent);
            }
        } catch (Exception e) {
            Log.showTestInfo("AlarmHelper", "unRegisterHeartTimeout Exception >>> " + e.getMessage());
        }
    }

    public void scheduleHeartbeat(String pack) {

        cancelHeartbeat();
        long period;
        // A stored heartbeat of 0 selects the 590 s default; any other value is taken as seconds.
        // Example: 300 gives a period of 300000 ms.
        long hrateSeconds = AoiPushSetting.readHeartBeatTime(context);

        if (hrateSeconds == 0) {
            period = 590 * 1000;// 默认心跳间隔
        } else {
            period = hrateSeconds * 1000;
        }
        Log.showTestInfo("AlarmHelper", "register Heartbeat period is:" + period);
        long currentTimeMillis = System.currentTimeMillis();
        // The scheduling time is saved through the settings class, and the same value is the base
        // for the first trigger below.
        AoiPushSetting.PstSharedPreferences.setHeartTime(context, currentTimeMillis);
        Intent intent = new Intent("com.synolor.aoe.prod.wakeupsys");
        intent.putExtra("com.synolor.aoe.prod.wakeupsys", AoeUtil.getAppId(context) + "");
        // A mismatched pack is only logged. The intent is still delivered to pack, while its extra
        // carries this context's own package.
        if (!context.getPackageName().equals(pack)) {
            Log.showTestInfo("AlarmHelper", "warn errr:pack Error!!!");
        }
        Log.showTestInfo("AlarmHelper", "dev110 pack:" + pack + "," + context.getPackageName());
        intent.putExtra("com.synolor.aoe.bundlekey.packname", context.getPackageName() + "");
        intent.setPackage(pack);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with
        // request code 1000 instead of keeping the old ones.
        heartbeatIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first fire comes one period from now and repeats every period afterwards, for
        // example every 590000 ms by default.
        sysManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeMillis + period, period, heartbeatIntent);// 毫秒

    }

    public void cancelHeartbeat() {
        try {
            AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (heartbeatIntent != null) {
                sysManager.cancel(heartbeatIntent);
            }
        } catch (Exception e) {
            Log.showTestInfo("AlarmHelper", "unRegisterHeart Exception >>> " + e.getMessage());
        }
    }

    /**
     * Synchronized together with the other send-timeout methods because they read and change the
     * sendMsgIntents HashMap.
     */
    public synchronized void scheduleSendMsgTimeout(String pack) {

        cancelSendMsgTimeout(pack);
        Intent intent = new Intent("com.synolor.aoe.prod.send.msg.timeout");
        Bundle bundle = new Bundle();

        // The package travels inside a Bundle stored under the "AOE" extra, not as a top-level
        // extra.
        bundle.putString("com.synolor.aoe.prod.wakeupsys", pack);
        intent.putExtra("AOE", bundle);

        // nextInt(1001) returns 0 to 1000, so the code falls in 2000 to 3000 and also lengthens
        // the delay. Example: 417 gives code 2417 and a trigger 3000 + 2417 = 5417 ms after now.
        int requestCode = (new Random()).nextInt(1001);
        requestCode = requestCode + 2000;
        Log.showTestInfo("AlarmHelper", pack + "," + "regSendMsgTimeout requestCode=" + requestCode);

        PendingIntent sendMsgTimeoutIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        sendMsgIntents.put(pack, sendMsgTimeoutIntent);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExact is used from KitKat on, where set() became inexact. ELAPSED_REALTIME_WAKEUP
        // counts from boot, so wall-clock changes do not move the trigger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000
                    + requestCode, sendMsgTimeoutIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 3000 + requestCode,
                    sendMsgTimeoutIntent);
        }

    }

    public synchronized void cancelSendMsgTimeout(String pack) {
        try {
            Log.showTestInfo("AlarmHelper", "unRegSendMsgTimeout," + pack);
            // Only a PendingIntent stored by this instance can be cancelled; for an unknown
            // package the method just logs.
            PendingIntent pendingIntent = sendMsgIntents.get(pack);
            AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (pendingIntent != null) {
                Log.showTestInfo("AlarmHelper", "pendingintent != null  ," + pack);
                sysManager.cancel(pendingIntent);
                sendMsgIntents.remove(pack);
            }
        } catch (Exception e) {
            Log.showTestInfo("AlarmHelper", "unRegSendMsgTimeout Exception >>> " + e.getMessage());
        }
    }

    public synchronized void scheduleRegSucceed() {
        cancelRegSucceed();
        Intent intent = new Intent("com.aoe.action.REG_SUCCESS");
        // Codes fall in 3000 to 4000, and the delay is 2000 ms plus the code. Example: code 3500
        // triggers 5500 ms later.
        int requestCode = (new Random()).nextInt(1001);
        requestCode = requestCode + 3000;
        regSucceedIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000
                    + requestCode, regSucceedIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 2000 + requestCode,
                    regSucceedIntent);
        }

    }

    public synchronized void cancelRegSucceed() {
        try {
            AlarmManager sysManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (regSucceedIntent != null) {
                sysManager.cancel(regSucceedIntent);
            }
        } catch (Exception e) {
            Log.showTestInfo("AlarmHelper", "unRegSucceedSchedule Exception >>> " + e.getMessage());
        }
    }

}
