/*
 * Turns push-message broadcasts into user-facing actions. onReceive drops intents that have no
 * appId extra, or whose action does not contain the expected marker. It then hands off to
 * handlePush, which filters out repeat msgIds through a static map and sends a report broadcast
 * when no activation key is present. handlePush then switches on the pushType extra to launch this
 * app, open a URL, open a named component, show the MessageAlert dialog, or start an intent built
 * from extras. applyExtras copies the optional JSON "extra" payload onto whichever intent is
 * started. Two branches fall back to an HTML URL when the start fails.
 */
package com.cmcc.aoe.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcc.aoe.activity.MessageAlert;
import com.cmcc.aoe.business.BusinessConfig;
import com.cmcc.aoe.push.PushNotifier;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class NotifyCationReceiver extends BroadcastReceiver {

    private String logTag = "NotifyCationReceiver";
    /**
     * Static, so it is shared by every receiver instance in the process; it maps msgId to taskId
     * for recently seen messages and is wiped once it holds 16 entries.
     */
    private static Map<String, String> filterMap = new HashMap();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both a null intent and a missing appId end here, before the action is read.
        if (intent == null || intent.getStringExtra("appId") == null) {
            Log.showTestInfo(logTag, " warn return ");
            return;
        }
        String act = intent.getAction();
        // A substring match, so any action that merely contains the marker is accepted.
        if (TextUtils.isEmpty(act) || !act.contains("com.synolor.receiver.appid")) {
            return;
        }
        Log.showTestInfo(logTag, "act:" + act);
        handlePush(context, intent);
    }

    private void handlePush(Context context, Intent intent) {
        int type = intent.getIntExtra("pushType", 0); // 推送动作类型
        String appId = intent.getStringExtra("appId");
        String taskId = intent.getStringExtra("taskId");
        String msgId = intent.getStringExtra("msgId");
        String activate = intent.getStringExtra("key_activate");
        String extra = intent.getStringExtra("extra");
        JSONObject jsonObject = null;
        // If parsing fails, jsonObject stays null and applyExtras then adds nothing to the started
        // intent.
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The put happens before the check, so a first delivery is recorded too. A non-null return
        // means this msgId was seen before: a second delivery of msgId "m1" returns the taskId
        // stored the first time and the method returns. Messages with an empty taskId or msgId are
        // never suppressed.
        String filterResult = filterMap.put(msgId, taskId);
        if (!TextUtils.isEmpty(taskId)
                && !TextUtils.isEmpty(msgId) && filterResult != null) {
            Log.showTestInfo(logTag, "filterMap filterResult " + filterResult);
            return;
        }
        // Checked after the put, so the 16th distinct msgId clears the whole map, itself included;
        // a later repeat of any of those ids is then handled again.
        if (filterMap.size() >= 16) {
            filterMap.clear();
        }
        // The "01" report, stamped with the current time in BusinessConfig.timeFormat, is sent
        // only when key_activate is absent or empty.
        if (TextUtils.isEmpty(activate)) {
            SimpleDateFormat dateFormat = BusinessConfig.timeFormat;
            String filedValue = dateFormat.format(new Date(System.currentTimeMillis()));
            sendReportBroadcast(context, "01", filedValue, taskId,
                    appId, msgId);
        }
        Log.showTestInfo(logTag, "type is:" + type + ",msgid:" + msgId + ",taskid:" +
                taskId + " ,activate=" + activate);
        if (type == PushNotifier.TYPE_ACTIVITY) {
            PackageManager packageManager = context.getPackageManager();
            // Resolves this app's own launcher activity; a null result means there is none, and
            // nothing is started.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                try {
                    applyExtras(launchIntent, jsonObject);
                    context.startActivity(launchIntent);
                } catch (Exception e) {
                    Log.showTestInfo(logTag, "Exception >>> PushType = LAUNCH_APP : " + e);
                    e.printStackTrace();
                }
            }
        } else if (type == PushNotifier.TYPE_URL) { // 打开URL
            try {
                String url = intent.getStringExtra("url");
                // A missing url or an unresolvable target ends in the catch below, which only
                // logs.
                Uri uri = Uri.parse(url);
                Intent intent_url = new Intent(Intent.ACTION_VIEW, uri);
                applyExtras(intent_url, jsonObject);
                intent_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent_url);
            } catch (Exception e) {
                Log.showTestInfo(logTag, "ERROR >>> PushType = URL_PUSHTYPE , parse url Exception : " + e.getMessage());
            }
        } else if (type == PushNotifier.TYPE_OPEN_APP) {
            // 打开APK, 若跳转该apk failed, 则通过配置htmlurl跳转
            try {
                // In this branch the "url" extra holds the class name, paired with the "package"
                // extra to form the component.
                String cls = intent.getStringExtra("url");
                String pkg = intent.getStringExtra("package");
                ComponentName componentName = new ComponentName(pkg, cls);
                Intent intentOpenApp = new Intent();
                applyExtras(intentOpenApp, jsonObject);
                intentOpenApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOpenApp.setComponent(componentName);
                context.startActivity(intentOpenApp);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Log.showTestInfo(logTag, "===warn conifg openUI:" + e.getMessage());
                    // Fallback when the component cannot be started: open add_html_url_bundle in a
                    // viewer, or stop if it is empty.
                    String htmlUrl = intent.getStringExtra("add_html_url_bundle");
                    if (TextUtils.isEmpty(htmlUrl)) {
                        Log.showTestInfo(logTag, "===warn config appendurl null");
                        return;
                    } else {
                        Uri uri_html = Uri.parse(htmlUrl);
                        Intent intent_html = new Intent(Intent.ACTION_VIEW, uri_html);
                        intent_html.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent_html);
                    }
                } catch (Exception e1) {
                    e.printStackTrace();
                    Log.showTestInfo(logTag, "ERROR >>> PushType = OPEN_ACTIVITY , parse html_url Exception : " + e.getMessage());
                }
            }
        } else if (type == PushNotifier.TYPE_DIALOG) {
            try {
                Intent dialogIntent = new Intent();
                applyExtras(dialogIntent, jsonObject);
                // MULTIPLE_TASK together with NEW_TASK lets each dialog open in a task of its own.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                dialogIntent.setClass(context, MessageAlert.class);
                // These fixed extras are written after applyExtras, so they replace any JSON keys
                // with the same names.
                dialogIntent.putExtra("url", intent.getStringExtra("url"));
                dialogIntent.putExtra("dialogTitle", intent.getStringExtra("dialogTitle"));
                dialogIntent.putExtra("dialogMsg", intent.getStringExtra("dialogMsg"));
                dialogIntent.putExtra("loadTitle", intent.getStringExtra("loadTitle"));
                dialogIntent.putExtra("leftButton", intent.getStringExtra("leftButton"));
                dialogIntent.putExtra("rightButton", intent.getStringExtra("rightButton"));
                dialogIntent.putExtra("taskId", taskId);
                dialogIntent.putExtra("msgId", msgId);
                dialogIntent.putExtra("appId", appId);
                context.startActivity(dialogIntent);
            } catch (Exception e) {
                Log.showTestInfo(logTag, "Exception >>> PushType = DOWNLOAD : " + e);
                e.printStackTrace();
            }
        } else if (type == PushNotifier.TYPE_OPEN_ACTIVITY_OR_URL) {
            Intent targetIntent = new Intent();
            String intent_action = intent.getStringExtra("intentData");
            String tp_os = intent.getStringExtra("tp_os_name");
            // The whole branch is skipped when tp_os_name is "EMUI", so nothing is started for
            // that value.
            if (!"EMUI".equals(tp_os)) {
                // Without intentData, the target is a component built from pkg_name and the class
                // name carried in "url", with params forwarded when present.
                if (TextUtils.isEmpty(intent_action)) {
                    String url = intent.getStringExtra("url");
                    String pkg = intent.getStringExtra("pkg_name");
                    String params = intent.getStringExtra("params");

                    ComponentName componentName = new ComponentName(pkg, url);
                    if (!TextUtils.isEmpty(params)) {
                        targetIntent.putExtra("params", params);
                    }
                    targetIntent.setComponent(componentName);
                } else {
                    try {
                        // If parseUri fails, the empty targetIntent created above stays in place.
                        targetIntent = Intent.parseUri(intent_action, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    applyExtras(targetIntent, jsonObject);
                    // CLEAR_TOP together with NEW_TASK is added to whatever flags the parsed or
                    // built intent already carries.
                    targetIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent
                                    .FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(targetIntent);
                    Log.showTestInfo(logTag, "type7 start activity");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.showTestInfo(logTag, "===warn type7 start activity" + e.getMessage());
                    // Same fallback as for opening an app: an empty add_html_url_bundle ends the
                    // method.
                    String htmlUrl = intent.getStringExtra("add_html_url_bundle");
                    if (TextUtils.isEmpty(htmlUrl)) {
                        Log.showTestInfo(logTag, "===warn config appendurl null");
                        return;
                    } else {
                        try {
                            Uri uri_html = Uri.parse(htmlUrl);
                            Intent intent_html = new Intent(Intent.ACTION_VIEW, uri_html);
                            intent_html.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_html);
                            Log.showTestInfo(logTag, "type7 open url:" + uri_html);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.showTestInfo(logTag, "===type7 open url error :" + htmlUrl);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each key of the JSON payload becomes a string extra through optString, so nested values
     * arrive as their text form. A key that matches an existing extra replaces it.
     */
    private void applyExtras(Intent intent, JSONObject jsonObject) {
        if (intent == null || jsonObject == null) {
            return;
        }
        if (jsonObject != null) {
            Iterator<String> stringIterator = jsonObject.keys();
            while (stringIterator.hasNext()) {
                String str = stringIterator.next();
                String stringValue = jsonObject.optString(str);
                intent.putExtra(str, stringValue);
            }
        }
    }

    /**
     * Builds the report broadcast; value is attached only when non-null. Delivery is limited to
     * this package only when AoeUtil.checkServiceVersion returns true; otherwise the broadcast
     * stays implicit.
     */
    private void sendReportBroadcast(Context context, String key,
                                     String value, String taskId, String appId, String msgId) {
        Intent intent = new Intent("com.cmcc.aoe.business.report");
        intent.putExtra("key", key);
        intent.putExtra("appId", appId);
        intent.putExtra("taskId", taskId);
        intent.putExtra("msgId", msgId);
        if (value != null) {
            intent.putExtra("value", value);
        }
        if (AoeUtil.checkServiceVersion(context)) {
            intent.setPackage(context.getPackageName());// 指定应用程序包名
        }
        context.sendBroadcast(intent);
    }

}
