/*
 * Runs one third-party push message through a fixed pipeline that subclasses fill in. process()
 * first calls initPush, which lets the subclass seed the shared bean through initMessage and
 * starts the service that initializes third-party push. It then calls the subclass's parseMessage
 * and passes the returned bean to handleResult. handleResult dispatches the bean by its type and
 * then reports statistics. The class extends TPMessageCommutator, so dispatch uses the inherited
 * handlePushMessage and startAssistActivityWithType on this handler instance.
 */
package com.cmcc.aoe.thirdparty;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class  TPBaseHandler extends TPMessageCommutator {

    /**
     * Holds the fields that initMessage and parseMessage fill in. The defaults are -1, empty
     * strings and null extras, so dispatch skips any part that was never set, because it tests for
     * empty text and null extras.
     */
    public class MessageBean {
        private int notifyId = -1;
        private String notifyMessage = "";
        private Bundle extras = null;
        private String message = "";
        private String taskId = "";
        private String msgId = "";
        private String msgType = "";

        public int getNotifyId() {
            return notifyId;
        }

        public void setNotifyId(int notifyId) {
            this.notifyId = notifyId;
        }

        public Bundle getExtras() {
            return extras;
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }


        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        @Override
        public String toString() {
            return "MessageBean{" +
                    "notifycationId=" + notifyId +
                    ", notifycationMessage='" + notifyMessage + '\'' +
                    ", extras=" + extras +
                    ", message='" + message + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", msgId='" + msgId + '\'' +
                    ", msgType='" + msgType + '\'' +
                    '}';
        }
    }

    private Context context;
    /**
     * A handler has one bean, created with it and reused on every process() call. Values from an
     * earlier call stay in it unless initMessage or parseMessage overwrite them.
     */
    private MessageBean messageBean = new MessageBean();

    public TPBaseHandler(Context context) {
        this.context = context;
    }

    protected void initPush(Context context) {
        initMessage(messageBean);
        TPUtil.getInstance().startService2InitTpPush(context, false);
    }

    public MessageBean process() {
        initPush(context);
        // The bean that parseMessage returns, which need not be the field, is the one that is
        // dispatched, reported and returned.
        MessageBean bean = parseMessage(context, messageBean); //消息解析
        handleResult(context, bean);
        return bean;
    }

    protected void dispatch(Context context, MessageBean messageBean) { //消息分发
        String msgType = messageBean.getMsgType();
        // A null or empty type skips dispatch entirely. A type outside both groups matches no case
        // and does nothing, but handleResult still reports statistics for it.
        if(!TextUtils.isEmpty(msgType))
        switch (msgType) {
            case "13":
            case "19":
            case "16":
            case "22":
                String message = messageBean.getMessage();
                if(!TextUtils.isEmpty(message)) {
                    handlePushMessage(context, message);
                }
                break;
            case "11":
            case "18":
            case "15":
            case "21":
                // notifyId goes in as the activeType argument, which the inherited
                // startAssistActivityWithType does not use. If extras are null, no activity is
                // opened.
                int notifyId = messageBean.getNotifyId();
                Bundle extras = messageBean.getExtras();
                if(extras != null) {
                    startAssistActivityWithType(context, extras, notifyId);
                }
                break;
        }
    }

    protected void handleResult(Context context,MessageBean messageBean){ //后续结果处理
        dispatch(context,messageBean);
        // Runs after dispatch for every bean, whatever its type, even when dispatch did nothing.
        TPUtil.getInstance().statistics(context, messageBean.getTaskId(), messageBean.getMsgId(), messageBean.getMsgType());
    }
    protected abstract MessageBean parseMessage(Context context, MessageBean messageBean);

    protected abstract void initMessage(MessageBean messageBean);
}
