/*
 * Handles a tap on a notification posted by SMSDataReceiver, reading the extras that receiver set.
 * Type "3" opens the url in a viewing activity, and any other type launches this app's main
 * activity. After that, a click report with code "08", the current time and the message id is sent
 * on the shared executor, tagged with the package name recorded for the app id.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcc.aoe.business.ReportHelper;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信通知点击处理
 * <p>
 * 通知携带: appid | 消息id | 消息类型 | 网页地址 |
 * <p>
 * | type = 3：打开网页地址，否则启动程序
 */

public class SMSNotifyReceiver extends BroadcastReceiver {
    /**
     * Formats the report time as 14 digits, from year down to second.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    public void onReceive(Context context1, final Intent intent1) {
        Log.init(context1, false);
        // The application context is captured for the background report, which runs after this
        // call returns.
        final Context context = context1.getApplicationContext();
        try {
            if ("com.aoe.action.SMSNotify".equals(intent1.getAction())) {
                Log.showTestInfo("SMSWakeupReciever", "on Receive SMSNotify action" + context1.getPackageName());
                final String appid = intent1.getStringExtra("appid");
                final String msgid = intent1.getStringExtra("msgid");
                final String type = intent1.getStringExtra("type");
                final String url = intent1.getStringExtra("url");
                if ("3".equals(type)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is required because the activity is started from a receiver context
                    // rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context1.startActivity(intent);
                } else {
                    //启动程序
                    context1.startActivity(context1.getPackageManager().getLaunchIntentForPackage(context1.getPackageName()));
                }

                AoeRuntime.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //消息上报
                        String appName = queryAppName(context, appid);
                        String data = dateFormat.format(new Date(System.currentTimeMillis()));
                        String result = ReportHelper.buildReport(new String[]{"08", data, msgid});
                        if (!"".equals(result)) {
                            ReportHelper.sendReport(appid, appName, result);
                        }
                    }
                });

            }
        } catch (Exception e) {
            Log.showTestInfo("SMSWakeupReciever", "Exception:" + e.getMessage());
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
        // Returns the package name recorded for the app id, or "" when there is no record.
        AppRecord appRecord = AppDao.getInstance(context).getAppByAppId(appid);
        if (appRecord != null) {
            return appRecord.getPkgName();
        } else {
            return "";
        }
    }
}
