/*
 * Turns an incoming SMS whose user data holds a pipe-delimited push payload into a notification
 * and a delivery report. handleSmsReceived rebuilds SmsMessage objects from the "pdus" extra and
 * decodes their user data as UTF-8. dispatchPayload then splits the text into app id, message id,
 * title, content, type and an optional URL. Only when the app id matches this app's own does it
 * post a notification. Tapping that notification broadcasts "com.aoe.action.SMSNotify" back to
 * this package, and a report with code "07" is queued on the shared executor.
 */
package com.cmcc.aoe.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;

import com.cmcc.aoe.business.ReportHelper;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信平台下发的普通短信消息类型消息监听
 * <p>
 * 消息格式:
 * appid | 消息id | 标题 |  消息内容 | 消息类型 | 消息地址(如是type=3短彩信页面地址) |
 * | type = 3：短彩信消息
 */
public class SMSDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.init(context, false);
        // A null intent is logged and dropped before any parsing.
        if (intent == null) {
            Log.showTestInfo("SMSDataReceiver", "on Receiveerrr");
            return;
        }
        Log.showTestInfo("SMSDataReceiver", "on Receive:" + intent.toString() + "," + context.getPackageName());
        handleSmsReceived(context, intent);
    }

    /**
     * 消息分发显示
     *
     * @param context
     * @param payload
     */
    private void dispatchPayload(Context context, String payload) {
        // split takes a regex, so the pipe is escaped. At least five fields are needed:
        // "a|b|c|d|e" leaves url null, and a sixth field becomes the url while later fields are
        // ignored. Java drops trailing empty strings, so "a|b|c|d|3|" also gives five fields.
        // Anything shorter leaves appid null and is only logged.
        String[] payloadSplits = payload.split("\\|");
        String appid = null;
        String title = null;
        String content = null;
        String type = null;
        String msgid = null;
        String url = null;
        if (payloadSplits != null && payloadSplits.length > 4) {
            appid = payloadSplits[0];
            msgid = payloadSplits[1];
            title = payloadSplits[2];
            content = payloadSplits[3];
            type = payloadSplits[4];
            if (payloadSplits.length > 5) {
                url = payloadSplits[5];
            }
        }
        if (appid != null) {
            // Payloads addressed to any other app id are logged and dropped, so neither a
            // notification nor a report is produced for them.
            if (AoeUtil.getAppId(context).equals(appid)) {
                showNotification(context, appid, msgid, title, content, type, url);
                reportSms(context, appid, msgid);
            } else {
                Log.showTestInfo("SMSDataReceiver", "appid nomatch:" + appid);
            }
        } else {
            Log.showTestInfo("SMSDataReceiver", "appid errr:" + appid);
        }
    }

    /**
     * 上报收到的短信消息
     *
     * @param context
     * @param appid
     * @param msgid
     */
    private void reportSms(final Context context, final String appid, final String msgid) {
        // The lookup and the send run on AoeRuntime.executor, off the receiver's thread. Each task
        // builds its own formatter, which yields a 14-digit time running from year down to second.
        // The report fields are code "07", that time and the message id. An empty build result
        // skips the send.
        AoeRuntime.executor.execute(new Runnable() {
            @Override
            public void run() {
                String appid1 = appid;
                String appName = queryAppName(context, appid1);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String data = dateFormat.format(new Date(System.currentTimeMillis()));
                String result = ReportHelper.buildReport(new String[]{"07", data, msgid});
                if (!"".equals(result)) {
                    ReportHelper.sendReport(appid1, appName, result);
                }
            }
        });
    }

    /**
     * 查询app当前名称信息
     *
     * @param context
     * @param appid
     * @return
     */
    private String queryAppName(Context context, String appid) {
        // Returns the package name recorded for the app id, or "" when there is none; the report
        // uses this value as its app name.
        AppRecord appRecord = AppDao.getInstance(context).getAppByAppId(appid);
        if (appRecord != null) {
            return appRecord.getPkgName();
        } else {
            return "";
        }
    }

    /**
     * 显示通知
     *
     * @param context
     * @param appid
     * @param msgid
     * @param title
     * @param content
     * @param type
     * @param url
     */
    private void showNotification(Context context, String appid, String msgid, String title, String content, String type, String url) {
        Intent in = new Intent();
        in.setAction("com.aoe.action.SMSNotify");
        // Limiting the broadcast to this package means only this app's receiver for that action
        // gets the tap.
        in.setPackage(context.getPackageName());
        in.putExtra("appid", appid);
        in.putExtra("msgid", msgid);
        in.putExtra("type", type);
        in.putExtra("url", url);
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = AoeUtil.getAppIconResId(context, appid);
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same request code and
        // an equal intent. Extras do not count toward equality, so the random code from 0 to 999
        // keeps the extras of different notifications apart unless two codes collide.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) (Math.random() * 1000), in,
                PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pi).setSmallIcon(icon).setContentTitle(title)
                .setTicker(title)
                .setContentText(content).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT);
        Notification msgNotification = builder.build();
        // The notification id is also random from 0 to 999, so messages usually show separately,
        // but a collision replaces the earlier notification.
        nm.notify((int) (Math.random() * 1000), msgNotification);
    }

    /**
     * 解析收到的短信消息
     *
     * @param context
     * @param intent
     */
    private void handleSmsReceived(Context context, Intent intent) {
        String result = null;
        SmsMessage[] messages = getSmsMessages(intent);


        // Each PDU is decoded in turn, but result keeps only the last one that decoded
        // successfully. A multi-part message therefore dispatches only its final segment, and a
        // part that fails to decode is skipped.
        for (int i = 0; i < messages.length; i++) {
            try {
                result = new String(messages[i].getUserData(), "UTF-8");
                Log.showTestInfo("SMSDataReceiver", "SMS UserData is:" + result);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (result != null) {
            dispatchPayload(context, result);
        }
    }

    private static final SmsMessage[] getSmsMessages(Intent intent) {

        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        byte[][] pduObjs = new byte[pdus.length][];

        for (int i = 0; i < pdus.length; i++) {
            pduObjs[i] = (byte[]) pdus[i];
        }
        byte[][] pdus2 = new byte[pduObjs.length][];
        for (int i = 0; i < pdus2.length; i++) {
            pdus2[i] = pduObjs[i];
        }
        SmsMessage[] msgs = new SmsMessage[pdus2.length];
        for (int i = 0; i < msgs.length; i++) {
            // Each raw PDU is parsed in the order the extra lists it; the two copy loops above
            // pass the same byte arrays through unchanged.
            msgs[i] = SmsMessage.createFromPdu(pdus2[i]);
        }
        return msgs;
    }


}
