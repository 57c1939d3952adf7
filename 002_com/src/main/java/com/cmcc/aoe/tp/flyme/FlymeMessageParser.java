/*
 * Turns Meizu push callbacks into reports for the shared push pipeline. Registration ids go
 * straight to TPMessageCommutator under the channel code "TP02". Arrivals and clicks each build a
 * FlymeMessageTask tagged "17" or "18" and run it through process() of its TPBaseHandler base,
 * supplying initMessage and parseMessage overrides. The singleton itself holds no per-message
 * state; each task carries its own message and type.
 */
package com.cmcc.aoe.tp.flyme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.thirdparty.TPBaseHandler;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class FlymeMessageParser {
    private static FlymeMessageParser instance;
    private static String TAG = "FlymeMessageParser";

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static FlymeMessageParser getInstance() {
        if (instance == null) {
            synchronized (FlymeMessageParser.class) {
                if (instance == null) {
                    instance = new FlymeMessageParser();
                }
            }
        }
        return instance;
    }

    protected void reportRegistration(Context context, String pushId) {
        TPMessageCommutator.getInstance().handleTpToken(context, pushId, "TP02");
    }

    /**
     * Click and arrival differ only in the type string handed to the task, which initMessage later
     * writes into the bean.
     */
    protected void reportClick(Context context, MzPushMessage mzPushMessage) {
        new FlymeMessageTask(context, mzPushMessage, "18").process();
    }

    public void reportArrival(Context context, MzPushMessage mzPushMessage) {
        new FlymeMessageTask(context, mzPushMessage, "17").process();
    }

    /**
     * One task per callback holds that callback's message and type string, so fields never carry
     * over between messages.
     */
    @NBSInstrumented
    private class FlymeMessageTask extends TPBaseHandler {
        private MzPushMessage message;
        private String pushType;

        public FlymeMessageTask(Context context, MzPushMessage message, String pushType) {
            super(context);
            this.message = message;
            this.pushType = pushType;
        }

        @Override
        protected MessageBean parseMessage(Context context, MessageBean messageBean) {
            // Reads the message's self-defined content as JSON, and only when clickType is
            // non-empty reads the nested jsonInfo string as a second JSON object and copies taskId
            // and msgId onto the bean. A missing key or malformed JSON throws, is printed by the
            // outer catch, and the bean is returned without ids. For example, clickType "3" with
            // jsonInfo {"taskId":"t1","msgId":"m1","pushProperty":"p","pushType":"2"} yields
            // taskId t1, msgId m1 and an extras bundle holding those values with pushType as the
            // int 2.
            JSONObject jsonObject = null;
            String taskId = null;
            String msgId = null;
            try {
                if (message != null) {
                    String jsonSting = message.getSelfDefineContentString();
                    jsonObject = NBSJSONObjectInstrumentation.init(jsonSting);
                    String clickType = jsonObject.getString("clickType");
                    if (!TextUtils.isEmpty(clickType)) {
                        String jsonInfo = jsonObject.getString("jsonInfo");
                        JSONObject infoBean = NBSJSONObjectInstrumentation.init(jsonInfo);
                        taskId = infoBean.getString("taskId");
                        msgId = infoBean.getString("msgId");
                        // Only clickType "3" builds extras; the inner try means a missing
                        // pushProperty or pushType drops just the extras, and taskId and msgId are
                        // still set below.
                        if ("3".equals(clickType)) {
                            try {
                                String pushProperty = infoBean.getString("pushProperty");
                                String pushType = infoBean.getString("pushType");
                                if (!TextUtils.isEmpty(pushProperty) && !TextUtils.isEmpty(pushType)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("taskId", taskId);
                                    bundle.putString("msgId", msgId);
                                    bundle.putString("pushProperty", pushProperty);
                                    // A non-numeric value such as "2a" makes Integer.valueOf throw
                                    // NumberFormatException, which the inner catch absorbs, so no
                                    // extras are attached.
                                    bundle.putInt("pushType", Integer.valueOf(pushType));
                                    // key_activate copies whatever message type the bean holds at
                                    // this point.
                                    bundle.putString("key_activate", messageBean.getMsgType());
                                    messageBean.setExtras(bundle);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        messageBean.setTaskId(taskId);
                        messageBean.setMsgId(msgId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageBean;
        }

        /**
         * Stamps the bean with the type string this task was built with.
         */
        @Override
        protected void initMessage(MessageBean messageBean) {
            messageBean.setMsgType(pushType);
        }
    }

}
