/*
 * Converts Huawei push callbacks into reports for the shared pipeline. Tokens go straight to
 * TPMessageCommutator with the channel code "TP01". Pass-through payloads become a
 * HuaweiPushMsgTask of type "13", and notification open or button-click events become a
 * HuaweiEventTask of type "11"; each runs through process() of its TPBaseHandler base. handleEvent
 * also cancels the shown notification by id before reporting, and it drops every other event kind.
 */
package com.cmcc.aoe.tp.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cmcc.aoe.thirdparty.TPBaseHandler;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.cmcc.aoe.util.Log;
import com.huawei.hms.support.api.push.PushReceiver;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuaweiMessageParser {
    private static HuaweiMessageParser instance;
    private static String TAG = "HuaweiMessageParser";

    /**
     * Lazily creates the shared instance; the second check inside the lock stops two threads that
     * both saw null from each creating one.
     */
    public static HuaweiMessageParser getInstance() {
        if (instance == null) {
            synchronized (HuaweiMessageParser.class) {
                if (instance == null) {
                    instance = new HuaweiMessageParser();
                }
            }
        }
        return instance;
    }

    protected void reportToken(Context context, String token) {
        TPMessageCommutator.getInstance().handleTpToken(context, token, "TP01");
    }

    /**
     * Each payload gets its own task, so the byte array and bundle belong to that task alone.
     */
    public void handlePushMessage(Context context, byte[] msg, Bundle bundle) {
        new HuaweiPushMsgTask(context, msg, bundle).process();
    }

    public void handleEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Only open and button-click events are handled, and for these the extras bundle must be
        // non-null because it is read without a check.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            Log.showTestInfo(TAG, "\u6536\u5230\u901a\u77e5\u680f\u6d88\u606f\u70b9\u51fb\u4e8b\u4ef6,notifyId:" + notifyId);
            // pushNotifyId defaults to 0 when absent, and 0 means there is nothing to cancel; an
            // id of 42 cancels notification 42 before the event task runs.
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            new HuaweiEventTask(context, event, extras).process();
        }
    }



    /**
     * Copies the raw payload into the bean as a UTF-8 string; a null payload leaves the message
     * unset.
     */
    protected class HuaweiPushMsgTask extends TPBaseHandler {
        private byte[] payload;
        private Bundle extras;

        public HuaweiPushMsgTask(Context context, byte[] payload, Bundle bundle) {
            super(context);
            this.payload = payload;
            this.extras = bundle;
        }

        @Override
        protected MessageBean parseMessage(Context context, MessageBean messageBean) {
            try {
                if (payload != null) {
                    // Passing the charset by name forces the checked UnsupportedEncodingException,
                    // though UTF-8 is a charset every Java platform must support.
                    String msg = new String(payload, "UTF-8");
                    messageBean.setMessage(msg);
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return messageBean;
        }

        @Override
        protected void initMessage(MessageBean messageBean) {
            messageBean.setMsgType("13");
        }
    }

    @NBSInstrumented
    protected class HuaweiEventTask extends TPBaseHandler {
        private PushReceiver.Event event;
        private Bundle extras;

        public HuaweiEventTask(Context context, PushReceiver.Event event, Bundle bundle) {
            super(context);
            this.event = event;
            this.extras = bundle;
        }

        @Override
        protected MessageBean parseMessage(Context context, MessageBean messageBean) {
            // Parses the pushMsg extra as a JSON array and visits every element, setting taskId
            // and msgId from each one, so the last element's ids win. For example,
            // [{"taskId":"a","msgId":"1"},{"taskId":"b","msgId":"2"}] leaves taskId b and msgId 2.
            // An element missing either id throws to the outer catch, which ends the loop and
            // keeps whatever earlier elements set.
            try {
                if (extras != null) {
                    String pushMsg = extras.getString("pushMsg");
                    if (pushMsg != null) {
                        JSONArray array = NBSJSONArrayInstrumentation.init(pushMsg);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            String taskId = jsonObject.getString("taskId");
                            String msgId = jsonObject.getString("msgId");
                            messageBean.setTaskId(taskId);
                            messageBean.setMsgId(msgId);
                            // The inner try confines a missing optional field to this element, and
                            // a later element that has both fields replaces any earlier element's
                            // extras bundle.
                            try {
                                String pushType = jsonObject.getString("pushType");
                                String pushProperty = jsonObject.getString("pushProperty");
                                if (!TextUtils.isEmpty(pushProperty) && !TextUtils.isEmpty(pushType)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("taskId", taskId);
                                    bundle.putString("msgId", msgId);
                                    bundle.putString("pushProperty", pushProperty);
                                    // A non-numeric pushType makes Integer.valueOf throw, and the
                                    // inner catch drops only this element's extras.
                                    bundle.putInt("pushType", Integer.valueOf(pushType));
                                    // key_activate copies the bean's message type as it stands
                                    // when this line runs.
                                    bundle.putString("key_activate", messageBean.getMsgType());
                                    messageBean.setExtras(bundle);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return messageBean;
        }

        /**
         * Stamps type "11" on every event bean.
         */
        @Override
        protected void initMessage(MessageBean messageBean) {
            messageBean.setMsgType("11");
        }
    }
}
