/*
 * Receives callbacks from the AOE push SDK, and turns pass-through messages flagged "R" into
 * system notifications. setContext must be called first, because onInit saves the token into
 * preferences through mContext and onNotifyData drops messages while mContext is null.
 * onNotifyData parses the bytes as JSON into DBTableUmengMsg, makes msgId unique by appending the
 * time, and hands the message to showNotification. showNotification posts a notification that
 * opens WebActivity. The remaining callbacks do nothing.
 */
package com.cmcc.numberportable.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cmcc.aoe.sdk.AoiCallback;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.download.NotificationHelper;
import com.cmcc.numberportable.utils.log.Log;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 友推回调接口
 */
@NBSInstrumented
public class YouTuiCallBack extends AoiCallback {
    private Context mContext;
    /**
     * The value the message's flag must equal for a notification to be shown.
     */
    private static final String MESSAGE_FLAG = "R";
    private static final String TAG = YouTuiCallBack.class.getSimpleName();
    /**
     * 默认的通知ID设为1111
     */
    private static final int DEFAULT_NOTIFICATION_ID = 1111;

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void onInit(int state, String token) {
        Log.d(TAG, "result=" + state + ";token=" + token);
        // The token is saved under "AOI_TOKEN" only when state is 0 and the token is non-empty.
        // Other results are only logged.
        if (state == 0 && !TextUtils.isEmpty(token)) {
            //保存token值
            PreferencesUtil.getInstance(mContext).save("AOI_TOKEN", token);
        }
    }


    @Override
    public void onState(int state) {

    }

    @Override
    public void onTokens(String[] tokens) {

    }


    @Override
    public void onPostData(int state, byte[] ret) {

    }

    @Override
    public void onUnregister(int state) {

    }

    @Override
    public void onFindToken(int state, String token) {

    }

    @Override
    public void onNotifyData(int state, byte[] data) {
        // Messages that arrive before setContext has been called are silently dropped.
        if (mContext != null) {
            try {
                //获取透传消息
                String str = new String(data);
                Log.d(TAG, "result=" + state + "data=" + str);
				/*
				数据格式
				{"msgId": value,"delSite": value, "flag": value, "msgUrl": value ,"title": value , "content": value}
				flag为R时弹出系统通知栏消息。
				*/
                if (!TextUtils.isEmpty(str)) {
                    // 处理激励自定义通知消息
                    DBTableUmengMsg mMsg = JSON.parseObject(str, DBTableUmengMsg.class);
                    //判断是否需要弹出通知
                    if (mMsg != null && !TextUtils.isEmpty(mMsg.getFlag()) && MESSAGE_FLAG.equals(mMsg.getFlag())) {
                        //如果没有设置msgId,默认为和多号,
                        if (mMsg.getMsgId() == null) {
                            // A missing msgId becomes "HDH" before the time is appended.
                            mMsg.setMsgId("HDH");
                        }
                        // Example: "HDH" becomes "HDH" followed by the millisecond count, so
                        // repeated messages get distinct ids.
                        mMsg.setMsgId(mMsg.getMsgId() + System.currentTimeMillis());
                        //消息Flag为R弹出消息通知
                        showNotification(mContext, mMsg);
                    }
                }
            } catch (Exception e) {
                // JSON parse errors and any other failure are caught and printed here, so one bad
                // payload does not reach the SDK.
                e.printStackTrace();
            }
        }
    }

    private void showNotification(Context context, DBTableUmengMsg message) {
        Bitmap notificationIcon = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.umeng_msg_icon);
        String title;
        String content;
        // Empty titles and contents are shown with a fallback text. The intent still gets the raw
        // title, which may be empty or null.
        title = TextUtils.isEmpty(message.getTitle()) ? "和多号推送消息" : message.getTitle();
        content = TextUtils.isEmpty(message.getContent()) ? "和多号推送消息" : message.getContent();
        Intent notificationIntent = new Intent(context, WebActivity.class);
        notificationIntent.putExtra("msg_id", message.getMsgId());
        notificationIntent.putExtra("url", message.getMsgUrl());
        notificationIntent.putExtra("shareUrl", message.getMsgUrl());
        notificationIntent.putExtra("title", message.getTitle());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        // The latest message's extras replace the earlier ones.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        builder = NotificationHelper.createBuilder(context, "123", "hdh");
        builder.setSmallIcon(R.drawable.umeng_msg_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setLargeIcon(notificationIcon)
                .setAutoCancel(true)//点击过后清除自己
                .setContentIntent(mPendingIntent);
        // Uses mContext rather than the context argument; in the only call shown they are the same
        // object.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the ID is fixed, each new notification replaces the one already showing.
        if (notificationManager != null) {
            //使用默认的通知ID
            notificationManager.notify(DEFAULT_NOTIFICATION_ID, builder.build());
        }
    }
}
