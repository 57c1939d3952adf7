/*
 * Converts Xiaomi push events into calls on the shared third-party commutator. A successful
 * register command fetches the registration ID from the Xiaomi client and hands it on tagged
 * "TP00". Arrived notifications, clicked notifications and pass-through messages each become a
 * one-shot TPBaseHandler task, whose parseMessage fills the message bean from the message's extra
 * map before process runs it.
 */
package com.cmcc.aoe.tp.xiaomi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.thirdparty.TPBaseHandler;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.cmcc.aoe.util.Log;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

/**
 * 小米消息解析器
 */

public class XiaomiMessageParser {
    private static XiaomiMessageParser instance;
    private static String TAG = "XiaomiMessageParser";

    public static XiaomiMessageParser getInstance() {
        if (instance == null) {
            synchronized (XiaomiMessageParser.class) {
                if (instance == null) {
                    instance = new XiaomiMessageParser();
                }
            }
        }

        return instance;
    }

    protected void reportRegisterResult(Context context,MiPushCommandMessage msg) {
        // Only a register command with result code 0 reports a token. A register command with any
        // other code is dropped silently, and any other command only logs its reason.
        if ("register".equals(msg.getCommand())) {
            if (msg.getResultCode() == 0L) {
                try {
                    // The ID is read back from MiPushClient rather than from the command message.
                    // Any exception while fetching or reporting it is logged and swallowed.
                    String regId = MiPushClient.getRegId(context);
                    TPMessageCommutator.getInstance().handleTpToken(context,regId,"TP00");
                }
                catch (Exception ex){
                    Log.showTestInfo(TAG,"xiaomi RegisterResult ERROR1 ,"+ ex);
                }

            }
        }
        else {
            Log.showTestInfo(TAG,"xiaomi RegisterResult ERROR2 ,"+ msg.getReason());
        }
    }

    protected void reportPassThroughMessage(Context context,MiPushMessage msg) {
        new XiaomiPassThroughTask(context,msg).process();
    }



    /**
     * type becomes the bean's message type: the push commutator passes "14" for arrived and "15"
     * for clicked.
     */
    protected void reportNotificationMessage(Context context,MiPushMessage msg,String type){
        new XiaomiNotificationTask(context,msg,type).process();

    }



    private class XiaomiNotificationTask extends TPBaseHandler {
        private MiPushMessage message;
        private String type ;

        public XiaomiNotificationTask(Context context, MiPushMessage msg,String type){
            super(context);
            this.message = msg;
            this.type =type;
        }

        @Override
        protected MessageBean parseMessage(Context context, MessageBean bean) {
            if(message!=null){
                Map<String, String> extra = message.getExtra();
                String taskId = extra.get("taskId");
                String msgId = extra.get("msgId");
                String pushProperty= extra.get("pushProperty");
                String pushType= extra.get("pushType");
                int notifyId = message.getNotifyId();
                // As in the vivo parser, extras are built only when pushProperty and pushType are
                // both non-empty, and a non-numeric pushType throws NumberFormatException. The
                // notify ID is always copied.
                if (!TextUtils.isEmpty(pushProperty) && !TextUtils.isEmpty(pushType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId",taskId);
                    bundle.putString("msgId",msgId);
                    bundle.putString("pushProperty", pushProperty);
                    bundle.putInt("pushType", Integer.valueOf(pushType));
                    bundle.putString("key_activate", bean.getMsgType());
                    bean.setExtras(bundle);
                }
                bean.setTaskId(taskId);
                bean.setMsgId(msgId);
                bean.setNotifyId(notifyId);
            }
            return bean;
        }
        @Override
        protected void initMessage (MessageBean bean) {
            // The caller-chosen type is used here instead of a fixed code, so one task class
            // serves both arrival and click.
            bean.setMsgType(type);
        }
    }

    private class XiaomiPassThroughTask extends TPBaseHandler {
        private MiPushMessage message;

        public XiaomiPassThroughTask(Context context, MiPushMessage msg){
            super(context);
            this.message = msg;
        }

        @Override
        protected MessageBean parseMessage(Context context, MessageBean bean) {
                // Unlike the notification task, this has no null check, so a null message throws
                // NullPointerException. The content body goes into the bean as its message text.
                Map<String, String> extra = message.getExtra();
                String taskId = extra.get("taskId");
                String msgId = extra.get("msgId");
                String msg = message.getContent();
                bean.setTaskId(taskId);
                bean.setMsgId(msgId);
                bean.setMessage(msg);
            return bean;
        }
        @Override
        protected void initMessage (MessageBean bean) {
            // Pass-through messages are always tagged with type "16".
            bean.setMsgType("16");
        }
    }
}
