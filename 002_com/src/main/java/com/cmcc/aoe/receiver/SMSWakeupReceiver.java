/*
 * Reacts to a wakeup SMS from the platform. onReceive aborts further delivery of the ordered
 * broadcast and hands the work to the shared executor. That task first parses a data SMS for a
 * twelve-digit app id and reports a wakeup with code "04", then decides which SDK clients to wake.
 * If an AOE package is already running, it sends a reconnect broadcast when that package is this
 * app, and wakes private binds when the service version check passes. If none is running and a
 * network is available, it wakes private binds, syncs apps, and wakes the first bind from
 * queryVersions(true) or this app.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cmcc.aoe.business.ReportHelper;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.cmcc.aoe.util.SmsParser;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 平台通过sms唤醒
 */
public class SMSWakeupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
        Log.init(context, false);
        final Context appContext = context.getApplicationContext();
        // The process id feeds only the log line.
        String pidInfo = ",p:" + android.os.Process.myPid();
        Log.showTestInfo("SMSWakeupReciever", "on receive wake up message SMS port = 16860" + pidInfo + "," + context.getPackageName());
        AoeRuntime.executor.execute(new Runnable() {
            @Override
            public void run() {
                handleDataSms(appContext, intent);// 处理透传短信
                checkAndWakeService(appContext);
            }
        });
        // abortBroadcast takes effect only for ordered broadcasts, where it stops lower-priority
        // receivers from getting this SMS. It runs as soon as the task is queued, not after the
        // task finishes.
        abortBroadcast();//短信拦截

    }

    /**
     * 检查并唤醒服务
     *
     * @param context
     */
    private void checkAndWakeService(Context context) {
        boolean iscurPrivate = AoeUtil.checkServiceVersion(context);
        String pkgname = AoeUtil.getRunningAoePackage(context);//正在运行的app
        if (!TextUtils.isEmpty(pkgname)) { //当前设备有app在运行
            Log.showTestInfo("SMSWakeupReciever", "=====hasrun=public");
            Intent reconnect = new Intent("com.synolor.aoe.sms.reconnection");
            // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 and lets the broadcast reach apps
            // in the stopped state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                reconnect.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // The reconnect is sent, with wakeup type 1, only when the running package is this
            // app; otherwise the intent is built but never sent.
            if (context.getPackageName().equals(pkgname)) {
                reconnect.putExtra("key_wakeup_type", 1);
                context.sendBroadcast(reconnect);
            }
            if (iscurPrivate) {
                Log.showTestInfo("SMSWakeupReciever", "======curprivete:" + context.getPackageName());
                wakeupPrivateApps(context);// 存在私有绑定
            } else {
                Log.showTestInfo("SMSWakeupReciever", "======noprivete:" + context.getPackageName());
            }
        } else { //当前设备没有运行的app
            if (NetworkUtil.isNetworkAvailable(context)) { //网络可用
                wakeupPrivateApps(context);
                Log.showTestInfo("SMSWakeupReciever", "Network availble,check Service..");
                AoeUtil.syncAllApps(context);
                // Only the first row of queryVersions(true) matters. If it is the main package, it
                // is woken only when both the gateway info and the passkey are cached; otherwise
                // the method just logs. If the first row is another package, this app wakes itself
                // instead.
                List<VersionInfo2> binds = AoeVersionDao.getInstance(context).queryVersions(true);
                if (binds.size() > 0) {
                    if (binds.get(0).getPkgName().equals(AoeUtil.getMainPackage(context))) {
                        if (AoiPushSetting.readAoiGwInfo(context) == null) { //未缓存网关信息
                            Log.showTestInfo("SMSWakeupReciever", " gwinfo null");
                        } else if (AoiPushSetting.readAoiGwPasskey(context) == null) { //未缓存网关密码
                            Log.showTestInfo("SMSWakeupReciever", " gwpassinfo null");
                        } else {
                            AoeUtil.wakeupApp(context, binds.get(0).getPkgName(), "smswakepuk01");
                        }
                    } else {
                        Log.showTestInfo("SMSWakeupReciever", "towakeup=== ignore117 ");
                        AoeUtil.wakeupApp(context, context.getPackageName(), "smswakepuk02");
                    }
                } else {
                    Log.showTestInfo("SMSWakeupReciever", "warn=== why？ignore118 ");
                }
            } else { //无网络不唤醒
                Log.showTestInfo("SMSWakeupReciever", "Network is no,ingnore");
            }
        }
    }

    private void wakeupPrivateApps(Context context) {
        // Every row of queryVersions(false) is woken with the tag "smswakeprivate"; an empty list
        // wakes nothing.
        List<VersionInfo2> binds = AoeVersionDao.getInstance(context).queryVersions(false);
        for (int i = 0; i < binds.size(); i++) {
            AoeUtil.wakeupApp(context, binds.get(i).getPkgName(), "smswakeprivate");// 唤醒私有绑定的app
        }
    }


    /**
     * @param context
     * @param intent
     */
    private void handleDataSms(Context context, Intent intent) {
        String action = intent.getAction();
        // Only DATA_SMS_RECEIVED intents are parsed; any other action is just logged, and
        // checkAndWakeService still runs afterwards.
        if (!"android.intent.action.DATA_SMS_RECEIVED".equals(action))
            Log.showTestInfo("SMSWakeupReciever", "ingnore handdata");
        else {
            String smsStr = SmsParser.getSmsData(context, intent);
            parseWakeupSms(context, smsStr);
        }
    }

    private void reportWakeup(Context context, String appid) {
        String appName = queryAppName(context, appid);
        // Unlike the other receivers' reports, this one carries only code "04" and the 14-digit
        // time, with no message id.
        String result = ReportHelper.buildReport("04", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())));
        if (!"".equals(result)) {
            ReportHelper.sendReport(appid, appName, result);
        }
    }

    /**
     * 查询app当前名称信息
     *
     * @param context
     * @param appid
     * @return
     */
    private String queryAppName(Context context, String appid) {
        AppRecord appRecord = AppDao.getInstance(context).getAppByAppId(appid);
        if (appRecord != null) {
            return appRecord.getPkgName();
        } else {
            return "";
        }
    }

    /**
     * 从短信内容中取出第一个12位数字作为appid并上报唤醒
     *
     * @param smsStr
     */
    public void parseWakeupSms(Context context, String smsStr) {
        // Null or empty text returns before any report is made.
        if (TextUtils.isEmpty(smsStr)) {
            return;
        }

        try {
            // The pattern takes the first run of twelve digits; from a longer run, for example
            // "x1234567890123", it takes the first twelve, "123456789012". For digits the byte
            // round trip through UTF-8 leaves the text unchanged.
            Pattern p = Pattern.compile("\\d{12}");
            Matcher m = p.matcher(smsStr);
            String appId = "";
            if (m.find()) {
                appId = new String(m.group().getBytes(), "utf-8");
            }

            if (!TextUtils.isEmpty(appId)) {
                Log.showTestInfo("SMSWakeupReciever", "parse appid:" + appId);
                reportWakeup(context, appId);
            }


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.showTestInfo("SMSWakeupReciever", "SMS Wakeup Data is parse error...");
        }
    }

}
