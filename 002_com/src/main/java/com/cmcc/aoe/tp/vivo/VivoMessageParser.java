/*
 * Turns vivo push events into calls on the shared third-party commutator. A new registration ID
 * goes straight to the token handler tagged "TP03". A notification click is wrapped in a one-shot
 * handler task, which fills a message bean from the notification's parameter map and runs it
 * through the base handler's process flow.
 */
package com.cmcc.aoe.tp.vivo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.thirdparty.TPBaseHandler;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

/**
 * vivo消息解析器
 */

public class VivoMessageParser {
    private static VivoMessageParser instance;
    private static String TAG = "VivoMessageParser";

    public static VivoMessageParser getInstance() {
        if (instance == null) {
            synchronized (VivoMessageParser.class) {
                if (instance == null) {
                    instance = new VivoMessageParser();
                }
            }
        }

        return instance;
    }

    /**
     * The regId is passed on as received, with no empty check.
     */
    protected void reportRegId(Context context, String regId) {
        TPMessageCommutator.getInstance().handleTpToken(context,regId,"TP03");
    }



    protected void reportNotificationClick(Context context, UPSNotificationMessage msg){
        new VivoPushTask(context,msg).process();
    }

    private class VivoPushTask extends TPBaseHandler {
        private UPSNotificationMessage message;

        public VivoPushTask(Context context, UPSNotificationMessage msg){
            super(context);
            this.message = msg;
        }
        /**
         * Extras are attached only when pushProperty and pushType are both non-empty. taskId and
         * msgId are copied either way, even when null. Example: params {taskId=7, pushType=2,
         * pushProperty=x} give a bundle whose pushType is the int 2.
         */
        @Override
        protected MessageBean parseMessage(Context context, MessageBean bean) {
            if(message!=null){
                Map<String, String> extra = message.getParams();
                String taskId = extra.get("taskId");
                String msgId = extra.get("msgId");
                String pushProperty= extra.get("pushProperty");
                String pushType= extra.get("pushType");
                if (!TextUtils.isEmpty(pushProperty) && !TextUtils.isEmpty(pushType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId",taskId);
                    bundle.putString("msgId",msgId);
                    bundle.putString("pushProperty", pushProperty);
                    // A non-numeric pushType throws NumberFormatException here.
                    bundle.putInt("pushType", Integer.valueOf(pushType));
                    // key_activate copies whatever message type the bean holds at this point.
                    bundle.putString("key_activate", bean.getMsgType());
                    bean.setExtras(bundle);
                }
                bean.setTaskId(taskId);
                bean.setMsgId(msgId);
            }
            return bean;
        }
        /**
         * Every vivo click task is tagged with message type "21".
         */
        @Override
        protected void initMessage (MessageBean bean) {
            bean.setMsgType("21");
        }
    }
}
