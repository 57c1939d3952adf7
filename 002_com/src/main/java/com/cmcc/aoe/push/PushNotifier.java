/*
 * Turns a Base32-encoded JSON push message into an Android notification, cancels notifications it
 * posted earlier, or sends the message's intent straight out as a broadcast. showNotification and
 * broadcastNotificationAction both decode the message and call buildIntent, which targets
 * NotifyCationReceiver in the app's own package and adds extras according to the push type. The
 * static activeNotifications map links each posted notification id to its taskId. Type 8 messages
 * read that map to find what to cancel.
 */
package com.cmcc.aoe.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.ReceiverRegistry;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PushNotifier {

    /**
     * Push type codes. buildIntent adds its own extras for types 2, 3, 5, 6 and 7,
     * showNotification skips type 1 and treats type 8 as a cancel, and any other type gets an
     * intent carrying only appId and extra.
     */
    public static final Integer TYPE_NONE = 0;
    public static final Integer TYPE_TRANSPARENT = 1;
    public static final Integer TYPE_ACTIVITY = 2;
    public static final Integer TYPE_URL = 3;
    public static final Integer TYPE_WEB = 4;
    public static final Integer TYPE_OPEN_APP = 5;
    public static final Integer TYPE_DIALOG = 6;
    public static final Integer TYPE_OPEN_ACTIVITY_OR_URL = 7;
    public static final Integer TYPE_CANCEL = 8;

    /**
     * Filled after each posted notification that has both a taskId and a msgId, and read by cancel
     * requests. It holds at most 16 entries, and the one inserted first is dropped.
     */
    public static final LruMap<Integer, String> activeNotifications = new LruMap<Integer, String>(16);

    /**
     * After decoding msg to JSON, a type 8 message with both ids cancels tracked notifications,
     * and every other message needs title, text, logo, isRing and isVibrate or nothing is shown.
     * The receiver intent from buildIntent becomes the content PendingIntent, so a tap sends the
     * broadcast.
     */
    public static void showNotification(Context context, int pushType, String msg, String msgId, String taskId, String appId, int iconType) {
        
        // The int is autoboxed, and equals compares values.
        if (TYPE_TRANSPARENT.equals(pushType))
            return;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String txt = null;
        // If decoding fails, txt stays null and is still handed to the parser. Any exception from
        // that is caught by the outer handler.
        try {
            txt = Base32Decoder.decodeString(msg);
            Log.showTestInfo("PushTypeHandler", txt);
        } catch (UnsupportedEncodingException e) {
            Log.showTestInfo("PushTypeHandler", "UnsupportedEncodingException" + e.getMessage());
        }
        try {
            JSONObject info = NBSJSONObjectInstrumentation.init(txt);
            // optInt returns 0 when the field is missing, and 0 or a negative value means no
            // explicit id was given.
            int notifyId = info.optInt("notifyId");
            // A cancel needs both ids. A type 8 message missing either id falls to the else branch
            // and is handled like a normal notification.
            if (TYPE_CANCEL.equals(pushType) && !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(msgId)) {
                // Cancels only if that id was posted for the same task. A reused id that now
                // belongs to another task is left alone.
                if (notifyId > 0) {
                    String _taskId = activeNotifications.get(notifyId);
                    if (taskId.equals(_taskId)) {
                        mNotificationManager.cancel(notifyId);
                        activeNotifications.remove(notifyId);
                    }
                } else {
                    // With no id given, every tracked notification of this task is cancelled.
                    // iterator.remove is used so the map is not changed behind the loop.
                    Iterator<Map.Entry<Integer, String>> iterator = activeNotifications.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, String> entry = iterator.next();
                        Integer taskNotifyId = entry.getKey();
                        String taskIdVal = entry.getValue();
                        if (taskId.equals(taskIdVal)) {
                            if (taskNotifyId != null && taskNotifyId > 0) {
                                mNotificationManager.cancel(taskNotifyId);
                                iterator.remove();
                            }
                        }
                    }
                }
            } else {
                // getString throws JSONException when a field is missing, and that aborts the
                // whole notification through the outer catch.
                String title = info.getString("title");
                String text = info.getString("text");
                // required field, throws if absent
                info.getString("logo");
                String channelId = info.optString("channelId");
                Icon largeIcon = null;
                Icon smallIcon = null;
                String largeIconStr = "";
                // Both icon fields must be present or the block stops at the missing one.
                // largeIconStr is kept outside the block because the pre-M path decodes it again
                // as a Bitmap.
                try {
                    largeIconStr = info.getString("largeIcon");
                    String smallIconStr = info.getString("smallIcon");
                    // Icon objects are built only on API 23 and above. Older builders use the app
                    // icon instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!TextUtils.isEmpty(largeIconStr)) {
                            byte[] largeIconBytes = Base64Decoder.decodeBase64(largeIconStr);
                            largeIcon = Icon.createWithData(largeIconBytes, 0, largeIconBytes.length);
                        }
                        if (!TextUtils.isEmpty(smallIconStr)) {
                            byte[] smallIconBytes = Base64Decoder.decodeBase64(smallIconStr);
                            smallIcon = Icon.createWithData(smallIconBytes, 0, smallIconBytes.length);
                        }
                    }
                } catch (Exception e) {
                    smallIcon = null;
                }

                boolean isRing = info.getBoolean("isRing");
                boolean isVibrate = info.getBoolean("isVibrate");

                // Resource id of the app icon, used as the small icon when no custom one was
                // decoded.
                int iconId = AoeUtil.getAppIconResId(context, appId);
                Log.showTestInfo("PushTypeHandler", "appid:" + appId);
                // A mismatched or null appId is only logged and does not stop the notification.
                if (appId != null) {
                    if (!AoeUtil.getAppId(context).equals(appId)) {
                        Log.showTestInfo("PushTypeHandler", "warn====errorappid:" + appId);
                    }
                } else {
                    Log.showTestInfo("PushTypeHandler", "warn====errorappidnull:");
                }
                // A null intent, meaning required type-specific data was missing, means nothing is
                // posted.
                Intent intent = buildIntent(context, pushType, info, appId);
                Notification notification = null;
                if (intent != null) {
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("taskId", taskId);
                    // Lets the broadcast reach packages that are in the stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    Log.showTestInfo("PushTypeHandler", "msgId:" + msgId);
                    // The same value is used as the PendingIntent request code and as the
                    // notification id. A repeated notifyId therefore replaces the earlier
                    // notification. Without one, for example Math.random() returning 0.4379 gives
                    // id 437, so random ids fall in 0 to 999 and can clash with earlier ones.
                    Integer reqId = notifyId > 0 ? notifyId : (int) (Math.random() * (1000.f));
					Log.showTestInfo("PushTypeHandler", "===notify reqid:" + reqId);
                    // FLAG_CANCEL_CURRENT throws away any earlier PendingIntent with this request
                    // code, so the new extras are the ones delivered.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reqId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    // These sound and vibration default bits are applied only by the pre-O
                    // builders. On O and later the channel decides sound and vibration.
                    int defaults = isRing ? Notification.DEFAULT_SOUND : 0;
                    defaults |= isVibrate ? Notification.DEFAULT_VIBRATE : 0;
                    // The channel comes first from the message, then from the saved setting, and
                    // last from "PUSH"+appId, which is created here. Android keeps the sound,
                    // vibration and importance of a channel id that already exists, so these
                    // settings only take effect the first time.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String savedChannelId = AoiPushSetting.PstSharedPreferences.getChannelId(context);
                        if (TextUtils.isEmpty(channelId)) {
                            channelId = savedChannelId;
                            if (TextUtils.isEmpty(channelId)) {
                                channelId = "PUSH" + appId;
                                CharSequence name = "消息推送";
                                String description = "消息推送";
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                                mChannel.setDescription(description);
                                mChannel.enableLights(false);
                               mChannel.setLightColor(Color.RED);
                                mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                                mChannel.setShowBadge(true);
                                mChannel.setBypassDnd(true);
                                if (isVibrate) {
                                    mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                                }
                                mChannel.enableVibration(isVibrate);
                                Log.showTestInfo("mlog", "====== isVibrate " + isVibrate + " ,isRing " + isRing);
                                // A channel without ring has no sound and is lowered to low
                                // importance.
                                if (!isRing) {
                                    mChannel.setSound(null, null);
                                    mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                                } else {
                                    mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                                            Notification.AUDIO_ATTRIBUTES_DEFAULT);
                                }
                                mNotificationManager.createNotificationChannel(mChannel);
                            }
                        }
                        Log.showTestInfo("PushTypeHandler", "channelId " + channelId);
                        // Unlike the older builders, this one sets no defaults and no priority,
                        // because the channel controls both.
                        Notification.Builder builder = new Notification.Builder(context, channelId);
                        builder.setContentIntent(pendingIntent).setContentTitle(title).setTicker(title)
                                .setContentText(text).setAutoCancel(true)
                                .setWhen(System.currentTimeMillis());
                        if (smallIcon != null) {
                            builder.setSmallIcon(smallIcon);
                        } else {
                            builder.setSmallIcon(iconId);
                        }
                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                        notification = builder.build();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setContentIntent(pendingIntent).setContentTitle(title).setTicker(title)
                                .setContentText(text).setAutoCancel(true).setDefaults(defaults)
                                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH);
                        if (smallIcon != null) {
                            builder.setSmallIcon(smallIcon);
                        }else {
                            builder.setSmallIcon(iconId);
                        }
                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                       notification = builder.build();
                    } else {
                        // Before API 23, Icon objects cannot be used, so the small icon is always
                        // the app icon and the large icon comes from a decoded Bitmap.
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
                        notificationBuilder.setContentIntent(pendingIntent).setContentTitle(title).setTicker(title)
                                .setContentText(text).setAutoCancel(true).setDefaults(defaults)
                                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_HIGH);
                        notificationBuilder.setSmallIcon(iconId);
                        if (!TextUtils.isEmpty(largeIconStr)) {
                            Bitmap bitmap = AoeUtil.decodeBitmap(Base64Decoder.decodeBase64(largeIconStr));
                            if (bitmap != null) {
                                notificationBuilder.setLargeIcon(bitmap);
                            }
                        }
                        notification = notificationBuilder.build();
                    }
                    Log.showTestInfo("PushTypeHandler", "icontype = " + iconType);
                    mNotificationManager.notify(reqId, notification);

                    // Only notifications with both ids are tracked for later cancels. Adding one
                    // may drop the oldest tracked entry.
                    if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(msgId)) {
                        activeNotifications.put(reqId, taskId);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a missing JSON field or an intent that cannot be built, is
            // logged and swallowed, so the caller never sees an exception.
            Log.showTestInfo("PushTypeHandler", "===make notify errr:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Returns "" when msg is null, empty or not valid Base32. Returns null when it decodes but has
     * no valid JSON or no taskId. Otherwise it returns the taskId value.
     */
    public static String getTaskId(String msg) {
        String taskId = "";
        if (msg != null && !"".equals(msg)) {
            String msgStr = null;
            try {
                msgStr = Base32Decoder.decodeString(msg);
                // Set after a successful decode, so that later JSON failures give null rather than
                // "".
                taskId = null;
            } catch (UnsupportedEncodingException e) {
                return taskId;
            }
            JSONObject object = null;
            try {
                object = NBSJSONObjectInstrumentation.init(msgStr);
                try {
                    taskId = object.getString("taskId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return taskId;
    }

    /**
     * Sends the message's receiver intent at once as a broadcast, instead of wrapping it in a
     * notification. It adds an activation key that defaults to "activate", the OS name from saved
     * settings, and a KEY_NOTI_ACTION marker. Errors are logged and swallowed.
     */
    public static void broadcastNotificationAction(Context context, int pushType, String msg, String appId, String msgId, String taskId, String keyActivate) {
        // Receivers are registered first, before the broadcast is sent.
        ReceiverRegistry.registerReceivers(context);
        String txt = null;
        try {
            txt = Base32Decoder.decodeString(msg);
            Log.showTestInfo("PushTypeHandler", txt);
        } catch (UnsupportedEncodingException e) {
            Log.showTestInfo("PushTypeHandler", "handleNoti UnsupportedEncodingException" + e.getMessage());
        }
        try {
            JSONObject info = NBSJSONObjectInstrumentation.init(txt);
            Intent intent = buildIntent(context, pushType, info, appId);
            if (intent != null) {
                intent.putExtra("key_activate", TextUtils.isEmpty(keyActivate) ? "activate" : keyActivate);
                intent.putExtra("msgId", msgId);
                intent.putExtra("taskId", taskId);
                intent.putExtra("tp_os_name", AoiPushSetting.PstSharedPreferences.getOsName(context));
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                Log.showTestInfo("PushTypeHandler", "msgId:" + msgId);
                intent.putExtra("KEY_NOTI_ACTION", "noti_action");
                context.sendBroadcast(intent);
                Log.showTestInfo("PushTypeHandler", "handle tpnotity sendBroadcast");
            }
        } catch (Exception e) {
            Log.showTestInfo("PushTypeHandler", "handleNoti ===make notify errr:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The action includes appId and the component is named explicitly, so the broadcast goes to
     * that receiver class in this app. The result is null when type-specific data is missing. A
     * missing required field throws JSONException to the caller.
     */
    private static Intent buildIntent(Context context, int pushType, JSONObject info, String appId) throws JSONException {
        Intent intent = new Intent("com.synolor.receiver.appid." + appId);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cmcc.aoe.receiver.NotifyCationReceiver"));
        intent.putExtra("appId", appId);
        // The optional extra object is passed on as its JSON string.
        JSONObject extraObj = info.optJSONObject("extra");
        if (extraObj != null) {
            Object extra= extraObj;
            if(extra instanceof JSONObject){
                extra =  NBSJSONObjectInstrumentation.toString((JSONObject) extra);
            }else{
                extra =  extraObj.toString();
            }

            intent.putExtra("extra", (String) extra);
        }
        // The Integer constant is unboxed, so == compares values here.
        if (pushType == TYPE_ACTIVITY) {
            intent.putExtra("pushType", TYPE_ACTIVITY);
        } else if (pushType == TYPE_URL) {

            // For URL pushes the url is required, and a missing one throws.
            String url = info.getString("url");
            if (url == null) {
                intent = null;
            } else {
                intent.putExtra("pushType", TYPE_URL);
                intent.putExtra("url", url);
            }
        } else if (pushType == TYPE_OPEN_APP) {
            String url = info.getString("url");
            String htmlURL = info.optString("add_html_url");
            // Opening an app needs an installed package matching appId. If none is found, no
            // intent is returned.
            String pkgName = AoeUtil.findPackageByAppId(context, appId);
            if (url == null || pkgName == null) {
                Log.showTestInfo("PushTypeHandler", "===warn open appid===" + appId);
                intent = null;
            } else {
                intent.putExtra("pushType", TYPE_OPEN_APP);
                intent.putExtra("url", url);
                intent.putExtra("add_html_url_bundle", htmlURL);
                intent.putExtra("package", pkgName);
            }
        } else if (TYPE_DIALOG.intValue() == pushType) {
            // Dialog pushes need all six fields, and any missing one throws.
            String url = info.getString("url");
            String title = info.getString("dialogTitle");
            String msg = info.getString("dialogMsg");
            String loadTitle = info.getString("loadTitle");
            String leftButton = info.getString("leftButton");
            String rightButton = info.getString("rightButton");
            if (url == null) {
                intent = null;
            } else {
                intent.putExtra("pushType", TYPE_DIALOG);
                intent.putExtra("url", url);
                intent.putExtra("dialogTitle", title);
                intent.putExtra("dialogMsg", msg);
                intent.putExtra("loadTitle", loadTitle);
                intent.putExtra("leftButton", leftButton);
                intent.putExtra("rightButton", rightButton);
            }
        } else if (pushType == TYPE_OPEN_ACTIVITY_OR_URL) {
            String openIntent = info.optString("intentData");
            String htmlURL = info.optString("add_html_url");
            // When intentData is given it takes precedence, and url and package are not read at
            // all.
            if (!TextUtils.isEmpty(openIntent)) {
                intent.putExtra("intentData", openIntent);
            } else {
                String url = info.getString("url");
                String urlParam = info.optString("params");
                String pkgName = info.optString("pkg_name");
                // The message's pkg_name is used first, and the package found by appId is the
                // fallback.
                if (TextUtils.isEmpty(pkgName)) {
                    pkgName = AoeUtil.findPackageByAppId(context, appId);
                }
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pkgName)) {
                    Log.showTestInfo("PushTypeHandler", "=== type 7 error info not available open , appid===" + appId);
                    return null;
                } else {
                    intent.putExtra("url", url);
                    intent.putExtra("params", urlParam);
                    intent.putExtra("pkg_name", pkgName);
                    Log.showTestInfo("PushTypeHandler", "pushType7 OPEN_ACTIVITY_OR_OPEN_URL >>> url:" + url + ",htmlurl:" + htmlURL + ",urlParam:" + urlParam + ",pkgNmae:" + pkgName);
                }
            }
            intent.putExtra("pushType", TYPE_OPEN_ACTIVITY_OR_URL);

            // add_html_url is attached in both type 7 branches, and is empty when the message has
            // none.
            intent.putExtra("add_html_url_bundle", htmlURL);
        }
        return intent;
    }

    // Insertion-ordered map that drops its eldest entry once it holds more than maxSize entries
    private static class LruMap<K, V> extends LinkedHashMap<K, V> {
        private static final long serialVersionUID = 4504158311663914052L;
        private int maxSize;

        /**
         * The false flag keeps insertion order, so reading an entry does not protect it from being
         * dropped.
         */
        public LruMap(int size) {
            super(size, 0.75F, false);
            maxSize = size;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // With maxSize 16, the 17th insertion returns true and the oldest entry is removed,
            // leaving 16.
            return size() >= maxSize + 1;
        }
    }
}
