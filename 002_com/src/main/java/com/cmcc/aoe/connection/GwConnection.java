/*
 * Runs the long-lived gateway connection, where every frame sent or received is encoded with a key
 * derived from the stored passkey. When the socket comes up, connectSsl creates the frame codec
 * and sends a RegisterRequest2. Incoming frames are decoded, parsed into messages, handed to
 * LongIpPushMessageProcessor, and any reply is sent back. AlarmScheduler timers track the
 * registration timeout, heartbeat timeout and session heartbeat: registering and heartbeats arm
 * them, received messages rearm the session heartbeat, and readLoop cancels all three on
 * disconnect. Register and heartbeat attempts are also stored as "reg" and "heart" tasks in
 * MessageStore.
 */
package com.cmcc.aoe.connection;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.connection2.AlarmScheduler;
import com.cmcc.aoe.connection2.RetryBackoff;
import com.cmcc.aoe.connection2.SocketCallback;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.dispatch.LongIpPushMessageProcessor;
import com.cmcc.aoe.dispatch.MsgConverter;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.http.MobileKeyApi;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceInfo;
import com.cmcc.aoe.util.DeviceInfoLogger;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.cmcc.aoe.watchdog.WatchDog;
import com.cmcc.aoe.watchdog.WatchedThread;
import com.synolor.gegw.aoi.codec.AoiMessageCodec;
import com.synolor.gegw.aoi.codec.FrameEncoder;
import com.synolor.gegw.aoi.codec2.PasskeyCodec;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.ActMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.builder.ClientInfo;
import com.synolor.gegw.aoi.protocol.builder.MessageBuilder;

/**
 * 与PUSH长IP的连接：收发的数据按passkey加解密
 */
public class GwConnection extends ConnectionBase {
    /**
     * Created in connectSsl; onData appends to it, so it must exist before data arrives.
     */
    AoiMessageCodec parser = null;
    /**
     * Read once in the constructor; later passkey changes are not seen by this instance.
     */
    private String passkey = null;
    private Context context2;
    private AlarmScheduler sessionManager;
    /**
     * Points at the most recently constructed GwConnection; each new instance overwrites it.
     */
    private static GwConnection instance;

    public static GwConnection getInstance() {
        return instance;
    }

    public GwConnection(SocketCallback callback, Context context) {
        super(callback, context);

        Log.init(context, true);
        context2 = context;
        passkey = AoiPushSetting.readAoiGwPasskey(context);
        listener = new LongIpPushMessageProcessor(this);
        instance = this;
        retryPolicy = new RetryBackoff();
        sessionManager = AlarmScheduler.getInstance(context2);

    }

    @Override
    public boolean openConnection(String ip, int port) {
        return connect(ip, port, false);
    }

    @Override
    protected void markThread() {
        WatchDog.register(Thread.currentThread(), WatchedThread.ThreadKind.EAoiGwConnection);
    }

    @Override
    protected void connectSsl() {
        // sendRegister goes through sendMessage, which refuses to write unless state is
        // EConnected.
        parser = new AoiMessageCodec();
        state = ConnState.EConnected;

        //注册
        sendRegister();
    }

    @Override
    protected void onData(byte[] data, int len) {
        synchronized (stateLock) {
            byte[] buffer = new byte[len];
            System.arraycopy(data, 0, buffer, 0, len);
            parser.append(buffer);
            try {
                byte[] bodyBuffer;
                // Each complete frame the codec yields is decoded with the derived key; a null
                // result skips that frame and the loop moves on to the next.
                while ((bodyBuffer = parser.nextMessage()) != null) {
                    bodyBuffer = parser.decodeToText(bodyBuffer, PasskeyCodec.deriveKey(passkey));
                    if (bodyBuffer != null) {
                        Log.showTestInfo("AoiGwConnection", Thread.currentThread().toString());
                        Log.showTestInfo("AoiGwConnection", "socket Received Data is:\n" + new String(bodyBuffer));
                        // The decoded text may hold several or partial messages, so messageParser
                        // buffers across frames.
                        messageParser.feed(bodyBuffer);
                        Log.showTestInfo("AoiGwConnection", "mMessageParser = " + messageParser);
                        while (true) {
                            Message2 msg = messageParser.next();
                            if (msg == null) {
                                break;
                            }
                            Log.showTestInfo("AoiGwConnection", "Process received message");
                            Message2 resp = listener.process(msg);
                            if (resp != null) {
                                sendMessage(resp);
                            }

                            // 类型为8的消息不刷新会话
                            if (msg.getType().getI() == 8) {
                                continue;
                            }
                            try {
                                // Every message other than type 8 re-arms the session heartbeat
                                // keyed by this package name; if that fails, the session heartbeat
                                // is cancelled instead.
                                recordSession(context2.getPackageName());
                            } catch (Exception e) {
                                onDisconnect();
                            }
                        }
                    }
                }
            } catch (AOIProtocolException e) {
                // Same error numbers as the base class: 16 protocol, 17 other AOI, 18 any other
                // exception.
                Log.showTestInfo("AoiGwConnection", "socket Received Data-->AOIProtocolException:" + e.getMessage() + ",detail:" + e);
                onError(16, e.getMessage());
            } catch (AOIException e) {
                Log.showTestInfo("AoiGwConnection", "socket Received Data-->AOIException:" + e.getMessage() + ",detail:" + e);
                onError(17, e.getMessage());
            } catch (Exception e) {
                Log.showTestInfo("AoiGwConnection", "socket Received Data-->Exception:" + e.getMessage() + ",detail:" + e);
                onError(18, e.getMessage());
            }
        }
    }

    @Override
    protected void readLoop() {
        Log.showTestInfo("AoiGwConnection", "====doDisconnectCleanup in");

        // Runs from connectPlain under stateLock and cancels the session heartbeat, registration
        // timeout and heartbeat timeout.
        onDisconnect();
        onSessionStop();
        endHeartbeat();
    }

    /**
     * 距上次心跳超过590秒才发送心跳
     */
    public void checkHeartbeat() {
        // Both values are milliseconds. Example: a heartbeat stored 600,000 ms ago gives lt above
        // 590,000, so one is sent; one stored 300,000 ms ago only logs a warning.
        long lt = System.currentTimeMillis() - AoiPushSetting.PstSharedPreferences.getHeartTime(context2);
        if (lt > 590 * 1000) {
            sendHeartbeat();
        } else {
            Log.showTestInfo("AoiGwConnection", "Warn###====send no heart the interval time :" + lt);
        }
    }

    public void sendHeartbeat() {
        // The heartbeat timeout is armed on the caller's thread before the send, so it is armed
        // even if the send later fails.
        beginHeartbeat();
        // The send runs on its own thread, so the caller does not wait on stateLock or the socket
        // write.
        new Thread() {
            @Override
            public void run() {
                ActMessage heartbeat = new ActMessage();
                heartbeat.setMSEQ(MessageBuilder.nextSequence());
                Log.showTestInfo("AoiGwConnection", "===sendHeart");
                try {
                    // sendMessage throws only when not connected; a failed write is handled inside
                    // it by onError(19), so the heart task is still stored in that case.
                    sendMessage(heartbeat);
                    AoeTask task = new AoeTask();
                    task.setType("heart");
                    task.setTimestamp(AoeUtil.getDelayedTimestamp());
                    // 先删除旧的心跳记录再存入
                    MessageStore.getInstance(context2).deleteByType("heart");
                    MessageStore.getInstance(context2).insert(task);
                } catch (AOIException e) {
                    Log.showTestInfo("AoiGwConnection", "===sendHeart errr:" + e.getMessage() + ",detile:" + e.toString());
                    onError(17, "Write-->AOIException:" + e.getMessage());
                }
            }
        }.start();


    }

    public void sendMessage(Message2 message) throws AOIException {
        // stateLock is held through encoding and writing, so frames from the heartbeat thread,
        // UpMsgSender and onData replies do not interleave.
        synchronized (stateLock) {
            if (state == ConnState.EConnected) {
                try {
                    writeRequest(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.showTestInfo("AoiGwConnection", "writemess Error:" + e.getMessage() + " === " + e);
                    onError(19, "Write-->Exception:" + e.getMessage());
                }
            } else {
                throw new AOIException(StatusCode._418);
            }
        }
    }

    private void writeRequest(Message2 message) throws Exception {
        // The Wi-Fi lock is taken only when Wi-Fi is connected, and DeviceInfo is acquired on
        // every write; both are released on the success and failure paths.
        if (NetworkUtil.isWifiConnected(context2)) {
            NetworkUtil.acquireWifiLock(context2, this);
        }
        DeviceInfo.acquire(context2, this);

        Log.showTestInfo("AoiGwConnection", "writeForReq data is :\n" + message.toBytesString());
        byte[] buffer = message.toBytes();

        String userData = AoiPushSetting.readLidFace(context2, AoeUtil.checkServiceVersion(context2), null);

        // The serialised message is framed with the derived key and the stored LID value, read
        // with the current service-version check result.
        buffer = FrameEncoder.encode(buffer, PasskeyCodec.deriveKey(passkey),
                userData);

        try {
            write2(buffer, -1);
        } catch (Exception e) {
            Log.showTestInfo("AoiGwConnection", "writeForReq Err:" + e.getMessage());
            NetworkUtil.releaseWifiLock();
            DeviceInfo.release();
            throw e;
        }
        NetworkUtil.releaseWifiLock();
        DeviceInfo.release();
    }

    /**
     * 发送注册请求
     */
    private void sendRegister() {
        // Starts true and is replaced by the token check only when a fusion registration value is
        // stored.
        boolean isUA = true;
        AoeUtil.syncAllApps(context2);
        RegisterRequest2 request = new RegisterRequest2();
        request.setMSEQ(MessageBuilder.nextSequence());

        boolean srvVerUpdated = AoeUtil.checkServiceVersion(context2);
        request.setId("LID=" + AoiPushSetting.readLidFace(context2, srvVerUpdated, null));
        // When checkServiceVersion reports no update, stored versions are queried with true before
        // the token check.
        if (!srvVerUpdated) {
            AoeVersionDao.getInstance(context2).queryVersions(true);
        }
        boolean allTokensPresent = AppDao.getInstance(context2).allTokensPresent();

        Log.showTestInfo("AoiGwConnection", "isUA is " + String.valueOf(allTokensPresent));
        Log.showTestInfo("AoiGwConnection", "aoever: 1.7.4,VerStr=202007100940," + context2.getPackageName());

        DeviceInfoLogger.logDeviceInfo(context2, null);

        if (AoiPushSetting.readFusionREG(context2) != null) {
            isUA = allTokensPresent;
        }

        Log.showTestInfo("AoiGwConnection", "isUA = " + String.valueOf(isUA));

        // With isUA the full user agent built by MsgConverter is sent; otherwise only the protocol
        // version string.
        if (isUA) {
            request.setUa(ClientInfo.parse(MsgConverter.buildUserAgent(context2)));
        } else {
            request.setUa(ClientInfo.parse("AOIP=1.7.4"));
        }

        String imsi = DeviceUtils.getImsi(context2);
        // A mobile IMSI adds the IMSI and Mobile user type; a stored mobile key is attached,
        // otherwise a fetch is started and this request goes without it.
        if (DeviceUtils.isMobileImsi(imsi, context2)) {
            request.setImsi("IMSI=" + imsi);
            request.setUserType(UserType.Mobile);

            // 本地没有mobile key时去获取
            String mobilekey = AoiPushSetting.getMobileKey(context2, imsi);
            if (!TextUtils.isEmpty(mobilekey)) {
                request.setMobileKey(mobilekey);
            } else
                MobileKeyApi.getInstance(context2).fetchMobileKey();
        } else {
            request.setUserType(UserType.NoneNumber);
        }

        request.setApn(AoeUtil.getNetworkExtraInfo(context2));

        request.setAccepted(AoeUtil.getAppId(context2));

        AoeTask task = new AoeTask();
        task.setType("reg");
        task.setTimestamp(AoeUtil.getDelayedTimestamp());
        // 先删除之后再添加，保证只有一条reg请求
        MessageStore.getInstance(context2).deleteByType("reg");
        MessageStore.getInstance(context2).insert(task);


        try {
            // sendMessage also returns normally when the write failed and onError(19) ran, so
            // onRegistered arms the registration timeout in that case too.
            this.sendMessage(request);
            onRegistered();
        } catch (AOIException e) {
            onError(17, "Write-->AOIException:" + e.getMessage());
        }
    }

    /**
     * Each timer helper below does nothing when sessionManager is null.
     */
    public void beginHeartbeat() {
        if (sessionManager != null)
            sessionManager.scheduleHeartTimeout();
    }

    public void endHeartbeat() {
        if (sessionManager != null)
            sessionManager.cancelHeartTimeout();
    }

    public void onRegistered() {
        if (sessionManager != null)
            sessionManager.scheduleRegTimeout();
    }

    public void onSessionStop() {
        if (sessionManager != null)
            sessionManager.cancelRegTimeout();
    }

    public void recordSession(String sessionId) {
        if (sessionManager != null)
            sessionManager.scheduleHeartbeat(sessionId);
    }

    public void onDisconnect() {
        if (sessionManager != null)
            sessionManager.cancelHeartbeat();
    }
}
