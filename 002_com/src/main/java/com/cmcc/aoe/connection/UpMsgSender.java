/*
 * Runs a background thread that moves pending upstream messages from AoeRuntime.inboundQueue to
 * the gateway through GwConnection.sendMessage. Each pass starts only if outboundQueue is not
 * full, drops expired entries, and after sendMessage returns moves the entry into outboundQueue
 * with a new delayed timestamp. Registration requests tagged "reg" are sent only when no
 * registration task is stored and the app has no token and no version row. The inner loop stops
 * when the queue is empty, outboundQueue was full or sendMessage throws; the thread then waits in
 * awaitChange and ends on interruption.
 */
package com.cmcc.aoe.connection;

import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.watchdog.WatchDog;
import com.cmcc.aoe.watchdog.WatchedThread;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.LogMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.PostMessage;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;

/**
 * <p/>
 * 此线程为上行消息发送线程：
 * <p>从上行消息队列中，获取消息并发送给AOIP
 */

public class UpMsgSender extends Thread {

    private GwConnection gwConnection;
    /**
     * Cleared by shutdown but tested only at the top of the outer loop, so a thread waiting in
     * awaitChange exits only after that call returns.
     */
    private boolean running = true;

    public UpMsgSender(ConnectionBase conn) {
        // The connection must be a GwConnection; any other ConnectionBase makes this cast throw
        // ClassCastException.
        this.gwConnection = (GwConnection) conn;
    }

    @Override
    public void run() {
        WatchDog.register(this, WatchedThread.ThreadKind.EAoeUpMsgSender);

        while (running) {
            // Checked once per outer pass, not before each message.
            boolean canSend = !AoeRuntime.outboundQueue.isFull();
            Message2 msg;
            while (true) {

                if (!canSend) {
                    break;
                }

                // peek rather than poll keeps the entry at the head until it is handled, so a
                // failed send leaves it for the next pass.
                PendingMessage pm = AoeRuntime.inboundQueue.peek();
                if (pm == null) {
                    break;
                }

                msg = pm.getPacket();
                // Entries whose session key is at or before the current timestamp are discarded
                // unsent.
                if (pm.getSessionKey().compareTo(AoeUtil.getCurrentTimestamp()) <= 0) {
                    AoeRuntime.inboundQueue.poll();
                    continue;
                }

                // shouldStore marks an entry that was sent and must move to outboundQueue; stored
                // carries the decision for registration requests.
                boolean shouldStore = false;
                boolean stored = true;
                try {
                    if (msg instanceof PostMessage) {
                        PostMessage post = (PostMessage) msg;
                        post.setContentEncoding(NotiPostBase.ContentEncoding.identity);
                        gwConnection.sendMessage(post);
                        shouldStore = true;
                    } else if (msg instanceof RegisterRequest2) {
                        // A RegisterRequest2 whose record type is not "reg" is always sent; for
                        // "reg" shouldSendReg decides, and a refused one is dropped without
                        // sending.
                        if (!"reg".equals(pm.getRecord().getType()))
                            stored = true;
                        else
                            stored = shouldSendReg(pm);
                        Log.showTestInfo("AoeUpMsgSender", "msg.getTask is " + pm.getRecord().getType() + ", Send is :" + stored);
                        if (stored) {
                            RegisterRequest2 req = (RegisterRequest2) msg;
                            gwConnection.sendMessage(req);
                            shouldStore = true;
                        } else
                            Log.showTestInfo("AoeUpMsgSender", "===ignore==reg==" + stored);
                    } else if (msg instanceof LogMessage) {
                        LogMessage logMessage = (LogMessage) msg;
                        gwConnection.sendMessage(logMessage);
                        shouldStore = true;
                    } else {
                        gwConnection.sendMessage(msg);
                        shouldStore = true;
                    }
                } catch (AOIException e) {
                    Log.showTestInfo("AoeUpMsgSender", e.getMessage());
                    break;
                }

                if (shouldStore) {
                    // Each sent entry gets a fresh delayed timestamp as its key before joining
                    // outboundQueue.
                    pm.setSessionKey(AoeUtil.getDelayedTimestamp());
                    AoeRuntime.outboundQueue.offer(pm);
                }

                // The head is removed both after a send and after an ignored registration request.
                AoeRuntime.inboundQueue.poll();
            }

            //消息发送过后再等待下一数据
            try {
                // Blocks until the inbound queue changes; an interrupt ends the thread.
                AoeRuntime.inboundQueue.awaitChange();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // 结束运行
                break;
            }
        }

    }

    private boolean shouldSendReg(PendingMessage pm) {
        boolean send = false;
        // Returns true only when no "reg" task is stored, the app has no record or a null or empty
        // token, and no version row exists for its app id. Example: an app with a stored token
        // gives false, so its request is dropped.
        if (MessageStore.getInstance(gwConnection.getContext()).findTask("reg") == null) {
            AppRecord rec = AppDao.getInstance(gwConnection.getContext()).getAppByAppId(pm.getRecord().getAppId());
            if (rec == null || rec.getToken() == null || "".equals(rec.getToken())) {
                if (AoeVersionDao.getInstance(gwConnection.getContext()).queryByAppId(pm.getRecord().getAppId()) == null) {
                    send = true;
                }
            }
        }
        return send;
    }

    public void shutdown() {
        running = false;
    }
}
