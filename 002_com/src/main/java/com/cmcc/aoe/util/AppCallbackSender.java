/*
 * Delivers push replies to client apps bound to the service. Each sender looks up the app's
 * Messenger in AoeService.clientMessengers, first under the key from AoeUtil.buildVersionKey and
 * then under the bare appid, and sends an android.os.Message whose what code marks the kind of
 * reply. When no Messenger is found, notification, registration and result replies fall back to
 * sendSaveAndWake, which stores the data through AoiDataMsgDao and broadcasts a rebind request to
 * the app's package. Notifications also schedule a send-timeout check through AlarmScheduler and
 * pick an inline or a store-then-signal path by the app's recorded API version.
 */
package com.cmcc.aoe.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.AoeService;
import com.cmcc.aoe.connection2.AlarmScheduler;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.AoiDataMsg;
import com.cmcc.aoe.db.AoiDataMsgDao;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.push.PushNotifier;

import java.io.UnsupportedEncodingException;

/**
 * 发送回复给APP
 */
public class AppCallbackSender {

    /**
     * Parses text shaped like "(k,v)" or "(k1,v1);(k2,v2)" into one row per pair. After trimming,
     * it drops the first character of the key part and the last character of the value part. For
     * example, "(a, b)" splits into "(a" and " b)", which gives key "a" and value "b". Null input
     * returns null. Only the first two comma fields of a piece are used. A piece with no comma, or
     * an empty key part, throws an index exception.
     */
    public static String[][] parsePairs(String text) {

        if (text == null) {

            return null;

        }

        // Pre-sized for the single-pair case; both branches assign a new array anyway.
        String[][] params = new String[1][2];

        if (text.indexOf(";") == -1) {

            params = new String[1][2];

            params[0][0] = text.split(",")[0].trim().substring(1);

            params[0][1] = text.split(",")[1].trim().substring(0,

                    text.split(",")[1].trim().length() - 1);

        } else {

            // Each ';'-separated piece becomes one row. A trailing ';' adds no row because
            // String.split drops trailing empty strings.
            String[] pieces = text.split(";");

            params = new String[pieces.length][2];

            for (int i = 0; i < pieces.length; i++) {

                String key = pieces[i].split(",")[0].trim().substring(1);

                String value = pieces[i].split(",")[1].trim().substring(

                        0, pieces[i].split(",")[1].trim().length() - 1);

                params[i][0] = key;

                params[i][1] = value;

            }

        }

        return params;

    }



    /**
     * APP，通知消息,并有可能唤醒APP
     * 综合处理Message的save操作（保存消息、唤醒应用）
     */
    public synchronized static void sendNotification(Context context,
                                                     String appid, int ordered, String taskID, String msgType,
                                                     byte[] Content, String msg_id, String tuid) throws RemoteException {
        // Runs under the class lock, so notifications go out one at a time; the other senders here
        // are not synchronized. With no Messenger, the message is saved and the app is woken. If
        // the recorded API version is below 1.2.5, the payload goes inline in a what=5 message.
        // Anything else, including no version record, stores the message and sends only a what=63
        // signal.
        Log.showTestInfo("ProcessorUtil",
                "callbackNOTI start taskID=" + PushNotifier.getTaskId(taskID));
        // 广播并返回消息给APP
        Messenger cur = AoeService.clientMessengers.get(AoeUtil.buildVersionKey(context, appid));
        // Falls back to a registration under the bare appid when none exists under the version
        // key.
        if (cur == null) {
            // 如果这里取到的messager不为空，并不表示发送就能成功
            cur = AoeService.clientMessengers.get(appid);
            Log.showTestInfo("ProcessorUtil", "callbackNOTI get messenger error,messenger=" + cur);
        }
        if (cur == null) {

            Log.showTestInfo("ProcessorUtil", ("Messenger is null:" + appid));

            Log.showTestInfo("ProcessorUtil",

                    ("param:" + appid + ",push:" + ordered + "," + taskID
                            + ",msgtype=" + msgType + ",cc:" + (Content == null ? "null"
                            : new String(Content)) + "," + msg_id + "," + tuid));
            // With no live Messenger, the message is kept in the database and the app is asked to
            // rebind, so the data is still there once it reconnects.
            sendSaveAndWake(context, appid, msgType, Content, taskID, String.valueOf(ordered), msg_id, tuid);
            Log.showTestInfo("ProcessorUtil", ("Messenger is null:" + appid));
            // 激活定时检查
            AlarmScheduler.getInstance(context).scheduleSendMsgTimeout(appid);
            return;
        }
        VersionInfo2 vi = AoeVersionDao.getInstance(context).queryByAppId(appid);
        String appApiVersion = vi == null ? null : vi.getVersion();
        Log.showTestInfo("ProcessorUtil", "Messenger is not null:" + appid + ",ver=" + appApiVersion);
        // compareVersions works part by part, so "1.2.4" gives a negative result and takes this
        // inline path, while "1.10" is newer than "1.2.5" because 10 > 2. A null version skips
        // this branch.
        if (appApiVersion != null && compareVersions(appApiVersion, "1.2.5") < 0) {
            String notifyData = "";
            if (Content != null) {
                try {
                    // notifyData stays empty if decoding throws.
                    notifyData = new String(Content, "utf-8");
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    unsupportedencodingexception.printStackTrace();
                }
            }
            Log.showTestInfo("ProcessorUtil", "callbackNOTI set to Bundle,notify");
            Bundle bundle = new Bundle();
            bundle.putString("appid", appid);
            bundle.putInt("errorCode", 200);
            bundle.putString("notifyData", notifyData);
            bundle.putInt("PushType", ordered);
            bundle.putString("PushProperty", taskID);
            bundle.putString("msgId", msg_id);
            bundle.putString("taskId", tuid);
            // what=5 carries the whole notification in the Bundle. A RemoteException from this
            // send propagates to the caller, with no rebind and no timeout check.
            Message message = Message.obtain(null,
                    5, 0, 0);
            message.setData(bundle);
            cur.send(message);
            return;
        }
        AoiDataMsg aoidata = new AoiDataMsg();
        aoidata.setAppid(appid);
        aoidata.setCont(Content);
        aoidata.setType(msgType);
        aoidata.setPushProperty(taskID);
        aoidata.setMsgId(msg_id);
        aoidata.setTaskId(tuid);
        aoidata.setPushType(String.valueOf(ordered));// push Type
        // On this path the content lives only in the stored row; the message below carries just
        // the appid.
        long result = AoiDataMsgDao.getInstance(context).insert(aoidata);
        Log.showTestInfo("ProcessorUtil", "insert result=" + result);
        Bundle bundle = new Bundle();
        bundle.putString("appid", appid);
        // what=63 with arg1=68 and only the appid in the Bundle.
        Message message = Message.obtain(null,
                63,
                68, 0);
        message.setData(bundle);
        try {
            cur.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.showTestInfo("ProcessorUtil", "callbackNOTI romoteException :" + e);
            sendRebindBroadcast(context, appid, null);
        } finally {
            // 激活定时检查
            AlarmScheduler.getInstance(context).scheduleSendMsgTimeout(appid);
        }
    }


    /**
     * client,注册消息返回
     */
    public static void sendRegisterCallback(Context context, String appid, String type,
                                            String token) throws RemoteException {
        // Looks up the Messenger the same two ways as sendNotification. Without one, the token is
        // saved as content under the given type and the app is woken. token must be non-null
        // because getBytes is called on it.
        Messenger cur = AoeService.clientMessengers.get(AoeUtil.buildVersionKey(context, appid));
        if (cur == null) {
            cur = AoeService.clientMessengers.get(appid);
        }
        if (cur == null) {
            Log.showTestInfo("ProcessorUtil", "curpack is " + context.getPackageName());
            Log.showTestInfo("ProcessorUtil", "callbackREG messenger is null,Appid is " + appid);
            sendSaveAndWake(context, appid, type, token.getBytes(), null, null, null, null);

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("appid", appid);
            bundle.putInt("errorCode", 200);
            bundle.putString("token", token);
            // what=2 returns the token with errorCode 200.
            Message message = Message.obtain(null,
                    2, 0, 0);
            message.setData(bundle);
            Log.showTestInfo("ProcessorUtil",
                    "callbackREG messenger not null,Appid is= " + appid);
            cur.send(message);
        }
    }

    /**
     * 错误信息返回给APP
     */
    public static void sendErrorCallback(Context context, String appid, int code)
            throws RemoteException {
        // Unlike the other senders, an error for an app with no Messenger is dropped: nothing is
        // stored and no wake-up is sent.
        Messenger cur = AoeService.clientMessengers.get(AoeUtil.buildVersionKey(context, appid));
        if (cur == null) {
            cur = AoeService.clientMessengers.get(appid);
        }
        if (cur != null) {
            Bundle bundle = new Bundle();
            bundle.putString("appid", appid);
            bundle.putInt("errorCode", code);
            // what=25 carries the caller's code as errorCode.
            Message message = Message.obtain(null,
                    25, 0, 0);
            message.setData(bundle);
            cur.send(message);
        }
    }

    /**
     * 结果返回给APP
     */
    public static void sendResultCallback(Context context, String appid,
                                          String mess, byte[] msg, String status) throws RemoteException {
        // The first character of status is dropped and the rest is read as an integer, so "x200"
        // gives 200. A null or one-character status leaves 0, and a non-numeric remainder throws
        // NumberFormatException.
        int stat_code = 0;

        if (status != null && status.length() > 1) {
            stat_code = Integer.valueOf(status.substring(1, status.length()));
        }

        Messenger cur = AoeService.clientMessengers.get(AoeUtil.buildVersionKey(context, appid));
        if (cur == null) {
            cur = AoeService.clientMessengers.get(appid);
        }
        // Uppercased so the comparisons below ignore case. mess must not be null, and the
        // uppercased value is also what sendSaveAndWake stores as the type.
        mess = mess.toUpperCase();
        if (cur == null) {
            Log.showTestInfo("ProcessorUtil", "====callbackres====messger null===" + appid);
            sendSaveAndWake(context, appid, mess, msg, null, null, null, null);
        } else {
            Log.showTestInfo("ProcessorUtil", "====callbackres====messger nonull===" + appid + "," + mess);
            // Only POSTSUCC and POSTFAILD reach the app, both as what=8 with the status code and
            // the raw data; every other result is only logged.
            if ("POSTSUCC".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "POST appid " + appid);
                Bundle bundle = new Bundle();
                bundle.putString("appid", appid);
                bundle.putInt("errorCode", stat_code);
                bundle.putByteArray("postData", msg);
                Message message = Message.obtain(null,
                        8, 0, 0);
                message.setData(bundle);
                cur.send(message);
                Log.showTestInfo("ProcessorUtil", "POST SUCCEED 200");
            } else if ("POSTFAILD".equals(mess)) {
                Bundle bundle = new Bundle();
                bundle.putString("appid", appid);
                bundle.putInt("errorCode", stat_code);
                bundle.putByteArray("postData", msg);
                Message message = Message.obtain(null,
                        8, 0, 0);
                message.setData(bundle);
                cur.send(message);
                Log.showTestInfo("ProcessorUtil", "POST FAILED 400");
            } else if ("PSTASUCC".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "PSTA SUCCEED 210");
            } else if ("PSTAFAILD".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "PSTA FAILED 410");
            } else if ("MSG_UP_FULL".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "MSG UP FULL 500");
            }else if ("NO_NETWORK".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "NO NETWORK 100");
            }else if ("NETWORK_INVAILIDATE".equals(mess)) {
                Log.showTestInfo("ProcessorUtil", "NETWORK CONN UNAVAILABLE 110");
            }else {
                Log.showTestInfo("ProcessorUtil", "mess:" + mess);
            }
        }

    }

    // 保存消息，并发送广播唤醒APP重新绑定
    public static void sendSaveAndWake(Context context, String appid,
                                       String msgType, byte[] content, String taskID, String pushtype,
                                       String msg_id, String tuid) {
        // The row is inserted before the version lookup, so the data is kept even when no wake-up
        // can be sent.
        AoiDataMsg aoidata = new AoiDataMsg();
        aoidata.setAppid(appid);
        aoidata.setCont(content);
        aoidata.setType(msgType);
        aoidata.setPushProperty(taskID);
        aoidata.setMsgId(msg_id);
        aoidata.setTaskId(tuid);
        aoidata.setPushType(pushtype);// push Type
        AoiDataMsgDao.getInstance(context).insert(aoidata);
        Log.showTestInfo("ProcessorUtil", "===wakeup===dev110======addmsg:" + aoidata.toShortString());
        Log.showTestInfo("ProcessorUtil", "data:" + msgType + "," + pushtype + "," + msg_id + "," + appid);
        VersionInfo2 vi = AoeVersionDao.getInstance(context).queryByAppId(appid);

        // The version record supplies the target package name; without a record, no broadcast goes
        // out.
        if (vi != null) {
            Intent intent = new Intent("com.aoe.action.WAKEUP_APP_REBIND");
            intent.putExtra("REBIND", "FORCE_APP_REBIND");
            intent.putExtra("debug_from",context.getPackageName()+","+    "m=wakeup");
            // setPackage limits delivery to that one package.
            intent.setPackage(vi.getPkgName());
            Log.showTestInfo("ProcessorUtil", "wakeup send rebind>>>send intent:" + vi.getPkgName());
            // With FLAG_INCLUDE_STOPPED_PACKAGES a stopped app still receives the
            // broadcast. setFlags replaces any flags set before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                //3.1 以后版本（包含3.1） 启动广播包含 android.intent.flag.INCLUDE_STOPPED_PACKAGES 状态
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            context.sendBroadcast(intent);
        } else {
            Log.showTestInfo("ProcessorUtil", "=====wakeup send no :" + appid + "," + context.getPackageName());
        }
    }


    // 判断本地有没有该APP RebindAction查找
    public static void sendRebindBroadcast(Context context, String appid, String reason) {
        // Sends the same rebind intent as sendSaveAndWake but stores nothing. It does nothing when
        // appid has no version record.
        VersionInfo2 vs = AoeVersionDao.getInstance(context)
                .queryByAppId(appid);
        if (vs != null) {
            Intent intent = new Intent("com.aoe.action.WAKEUP_APP_REBIND");
            intent.putExtra("REBIND", "FORCE_APP_REBIND");
            intent.putExtra("debug_from",context.getPackageName()+","+    "m=wakeup");
            intent.setPackage(vs.getPkgName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                //3.1 以后版本（包含3.1） 启动广播包含 android.intent.flag.INCLUDE_STOPPED_PACKAGES 状态
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            // The reason extra is added only when it is neither null nor empty.
            if (!TextUtils.isEmpty(reason)) {
                intent.putExtra("key_rebind_reason", reason);
            }
            context.sendBroadcast(intent);
        }
    }

    /**
     * Compares dotted versions part by part and pads the shorter one with "0", so "1.2" against
     * "1.2.5" compares "0" with "5" and returns a negative value. Parts of 1 to 18 digits always
     * fit in a long and compare as numbers. Any other pair falls back to String.compareTo, so only
     * the sign of the result is meaningful.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c = (p.matches("\\d{1,18}") && q.matches("\\d{1,18}"))
                    ? Long.valueOf(p).compareTo(Long.valueOf(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
