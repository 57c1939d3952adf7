/*
 * Starts the SDK's service and builds the notification channel that Android 8.0+ service
 * notifications need. startBindService gates the start on the static AoiSDK.needInitSDK flag,
 * which a stored preference can switch on. startAoeService starts the service unconditionally.
 * Both catch start failures and only log them.
 */
package com.cmcc.aoe.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AoiSDK;

public class ServiceStarter {

    public static String TAG = "ServiceUtil";

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification.Builder createNotificationBuilder(
            Context context) {
        Notification.Builder builder;
        // The builder is tied to a channel that is created on every call.
        String channelId = createNotificationChannel2(context);
        builder = new Notification.Builder(context, channelId);
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static String createNotificationChannel2(Context context) {
        // The channel id is per app: "SERVICE" plus the appId, or plain "SERVICE" when the appId
        // is empty. For example, appId "123" gives "SERVICE123".
        String appId = AoeUtil.getAppId(context);
        String channeId = "SERVICE";
        if (TextUtils.isEmpty(appId)) {
            channeId = "SERVICE";
        } else {
            channeId = "SERVICE" + appId;
        }
        // IMPORTANCE_NONE and VISIBILITY_SECRET keep this channel's notifications from being
        // shown, including on the lock screen.
        NotificationChannel channel = new NotificationChannel(channeId, "消息服务",
                NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not throw, so repeated calls are
        // allowed.
        notificationManager.createNotificationChannel(channel);
        return channeId;
    }

    public static void startBindService(Context context, Intent intent) {
        // The code here only ever sets needInitSDK to true, so the preference is read only while
        // the flag is false.
        if (!AoiSDK.needInitSDK) {
            if (AoiPushSetting.PstSharedPreferences.isNeedInitSdk(context)) {
                AoiSDK.needInitSDK = true;
            } else {
                Log.showTestInfo(TAG, "Don't bind Service");
                return;
            }
        }
        try {
            // On Android 8.0+ startService throws IllegalStateException while the app is in the
            // background; it is logged, not rethrown.
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.showTestInfo(TAG, "IllegalStateException >>>>>>>>>>>>>>>>>>>>>>>>>>>> stratBindAoeService " + e);
        } catch (Exception e) {
            Log.showTestInfo(TAG, "Exception >>>>>>>>>>>>>>>>>>>>>>>>>>>> stratBindAoeService " + e);
        }
    }

    public static void startAoeService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.showTestInfo(TAG, "IllegalStateException >>>>>>>>>>>>>>>>>>>>>>>>>>>> startAoeService " + e);
        } catch (Exception e) {
            Log.showTestInfo(TAG, "Exception >>>>>>>>>>>>>>>>>>>>>>>>>>>> startAoeService " + e);
        }
    }

}
