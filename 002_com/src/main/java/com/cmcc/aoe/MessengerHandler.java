package com.cmcc.aoe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cmcc.aoe.connection2.AlarmScheduler;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.AoiDataMsg;
import com.cmcc.aoe.db.AoiDataMsgDao;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.sdk.AOEMessageType;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;

/**
 * The service side of the messages AoiSDK sends (MessageFactory): a register or re-register keeps
 * the app's reply messenger and answers from the stored token, a post is queued for the gateway,
 * an event is answered (state, tick, own token), a heartbeat reply collects the app's stored
 * pushes, any other event checks the channel.
 */
class MessengerHandler extends Handler {

    private final AoeService service;

    MessengerHandler(AoeService service, byte unused) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        String appId = data.getString("appid");
        String pack = data.getString("packageName");
        Log.showTestInfo("AoeService", "client msg:" + msg.what + "," + appId + "," + pack);
        switch (msg.what) {
            case AOEMessageType.AOE_MESSAGE_REG:
            case AOEMessageType.AOE_MESSAGE_APP_REREG: {
                // The messenger is kept under both "appid_package" and the bare appid. A later
                // registration of the same appid from another package replaces the bare key. The
                // register task is dispatched even when no messenger came.
                if (msg.replyTo != null && appId != null) {
                    AoeService.clientMessengers.put(appId + "_" + pack, msg.replyTo);
                    AoeService.clientMessengers.put(appId, msg.replyTo);
                }
                AoeTask task = new AoeTask();
                task.setAppId(appId);
                task.setType("reg");
                task.setPackageName(pack);
                service.dispatchTask(task);
            }
            break;
            case AOEMessageType.AOE_MESSAGE_POST: {
                AoeTask task = new AoeTask();
                task.setAppId(appId);
                task.setType("post");
                task.setPackageName(pack);
                task.setContent(data.getByteArray("postData"));
                service.dispatchTask(task);
            }
            break;
            // arg1 carries the event type, and the answer echoes it in its own arg1.
            case AOEMessageType.AOE_MESSAGE_EVENT:
                answerEvent(msg.replyTo, msg.arg1, appId);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Only the state, token and tick events get an EVENT_RSP. A heartbeat reply gets notify
     * messages instead, and every other type triggers a channel check and gets no answer.
     */
    private void answerEvent(Messenger replyTo, int type, String appId) {
        Message rsp = Message.obtain(null, AOEMessageType.AOE_MESSAGE_EVENT_RSP, type, 0);
        Bundle bundle = new Bundle();
        if (type == AOEMessageType.AOE_MESSAGE_EVENT_STATE) {
            // The state goes out as its enum ordinal, so reordering AoiState changes the numbers
            // the apps read.
            bundle.putInt("state", AoeRuntime.stateMachine.getState().getServiceState().ordinal());
        } else if (type == AOEMessageType.AOE_MESSAGE_EVENT_FIND_MYTOKEN) {
            bundle.putString("token", AoiPushSetting.PstSharedPreferences.getToken(service.context));
        } else if (type == AOEMessageType.AOE_MESSAGE_EVENT_HEARTBEAT_RSP) {
            deliverStored(replyTo, appId);
            return;
        } else if (type != AOEMessageType.AOE_MESSAGE_EVENT_TICK) {
            AoeUtil.sendServiceAction(service.context, "com.synolor.aoe.user.present.connect");
            return;
        }
        rsp.setData(bundle);
        try {
            if (replyTo != null) {
                replyTo.send(rsp);
            }
        } catch (RemoteException e) {
            Log.showTestInfo("AoeService", "event rsp err:" + e.getMessage());
        }
    }

    /**
     * The app answered the heartbeat AppCallbackSender sent after storing a push: its stored pushes
     * go to it as notify messages and are dropped from the store, and the send timeout is off.
     */
    private void deliverStored(Messenger replyTo, String appId) {
        // The timeout is cancelled first, so it is off even when there is no messenger to deliver
        // to.
        AlarmScheduler.getInstance(service.context).cancelSendMsgTimeout(appId);
        if (replyTo == null) {
            return;
        }
        for (AoiDataMsg stored : AoiDataMsgDao.getInstance(service.context).queryByAppId(appId)) {
            // Only stored notify responses are delivered. Other rows of the app stay in the store.
            if (!"notiResp".equals(stored.getType())) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putString("appid", appId);
            bundle.putInt("errorCode", 200);
            // The content is decoded with the platform charset, which is UTF-8 on Android. Null
            // content becomes "".
            bundle.putString("notifyData", stored.getCont() == null ? "" : new String(stored.getCont()));
            bundle.putInt("PushType", stored.getPushType() == null ? 0 : Integer.parseInt(stored.getPushType()));
            bundle.putString("PushProperty", stored.getPushProperty());
            bundle.putString("msgId", stored.getMsgId());
            bundle.putString("taskId", stored.getTaskId());
            Message notify = Message.obtain(null, AOEMessageType.AOE_MESSAGE_NOTIFY, 0, 0);
            notify.setData(bundle);
            try {
                replyTo.send(notify);
                // A row is deleted only after its send succeeded, so a failed send leaves it for
                // the next heartbeat reply.
                AoiDataMsgDao.getInstance(service.context).deleteByMsgId(stored.getMsgId());
            } catch (RemoteException e) {
                Log.showTestInfo("AoeService", "notify err:" + e.getMessage());
            }
        }
    }
}
