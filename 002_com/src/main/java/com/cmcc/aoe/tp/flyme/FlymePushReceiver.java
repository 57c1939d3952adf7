/*
 * Receives Meizu push SDK broadcasts for the app. Registration status, notification arrival and
 * notification click are handed to the FlymePushCommutator singleton, which reports them onward.
 * The message, unregister, switch, tag, alias, builder and deletion callbacks only write a test
 * log line. The receiver keeps no fields, so each broadcast is handled on its own.
 */
package com.cmcc.aoe.tp.flyme;

import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.util.Log;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Flyme Push SDK广播接收器
 **/
public class FlymePushReceiver extends MzPushMessageReceiver {

    /**
     * Only logged; the push id is reported through onRegisterStatus instead.
     */
    @Deprecated
    public void onRegister(Context context, String pushId) {
        Log.showTestInfo("FlymePushReceiver", "onRegister = " + pushId);
    }

    /**
     * None of the three onMessage overloads forwards anything, so message payloads show up only in
     * the test log.
     */
    public void onMessage(Context context, String message) {
        Log.showTestInfo("FlymePushReceiver", "onMessage String = " + message);
    }

    /**
     * platformExtra is appended directly after the message with no separator.
     */
    public void onMessage(Context context, String message, String platformExtra) {
        Log.showTestInfo("FlymePushReceiver", "onMessage = " + message + platformExtra);
    }

    public void onMessage(Context context, Intent intent) {
        Log.showTestInfo("FlymePushReceiver", "onMessage Intent = " + intent.getExtras().toString());
    }

    /**
     * 调用PushManager.unRegister后的回调接口
     */
    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean success) {
        Log.showTestInfo("mlog", "onUnRegister = " + success);
    }

    /**
     * 调用PushManager.switchPush时开关状态回调接口
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.showTestInfo("FlymePushReceiver", "onPushStatus = " + pushSwitchStatus);
    }

    /**
     * 调用PushManager.register后状态返回的回调接口
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // The commutator checks the context for null and reports only the push id.
        FlymePushCommutator.getInstance().onRegisterStatus(context, registerStatus);
    }

    /**
     * 调用PushManager.unRegister后状态返回的回调接口
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.showTestInfo("mlog", "onUnRegisterStatus = " + unRegisterStatus);
    }

    /**
     * 调用PushManager.setTags后状态返回的回调接口
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.showTestInfo("FlymePushReceiver", "onSubTagsStatus = " + subTagsStatus);
    }

    /**
     * 别名操作后状态返回的回调接口
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.showTestInfo("FlymePushReceiver", "onSubAliasStatus = " + subAliasStatus);
    }

    /**
     * 通知栏消息自定义回调接口
     */
    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder mzPushNotificationBuilder) {
        // The builder is only logged and not modified here.
        Log.showTestInfo("FlymePushReceiver", "onUpdateNotificationBuilder = " + mzPushNotificationBuilder);
    }

    /**
     * 通知到达的回调
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // Arrival goes to the reporting path, where the parser tags it with type "17".
        FlymePushCommutator.getInstance().onNotificationArrived(context, mzPushMessage);
    }

    /**
     * 通知被点击的回调
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Click goes to the reporting path, where the parser tags it with type "18".
        FlymePushCommutator.getInstance().onNotificationClicked(context, mzPushMessage);
    }

    /**
     * 通知删除的回调
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        // Deletions are not reported onward, only logged.
        Log.showTestInfo("FlymePushReceiver", "onNotificationDeleted = " + mzPushMessage.toString());
    }
}
