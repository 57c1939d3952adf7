/*
 * Keeps one socket connection in one of three states and turns raw socket events into protocol
 * messages. connect starts a socket only from the disconnected state. onConnected builds a fresh
 * MessageParser, tells the SocketCallback and hands control to the subclass through connectSsl.
 * onData feeds received bytes to the parser, passes each complete Message2 to listener and writes
 * back any reply. Errors and close2 both go through onError, which runs connectPlain and reports
 * the error number to the callback, while writes are accepted only when connected, all under the
 * inherited stateLock.
 */
package com.cmcc.aoe.connection;

import android.content.Context;

import com.cmcc.aoe.connection2.RetryBackoff;
import com.cmcc.aoe.connection2.SocketCallback;
import com.cmcc.aoe.dispatch.MessageProcessor;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoeSocketState;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;
import com.synolor.gegw.aoi.codec.MessageParser;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.exception.AOIProtocolException;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.StatusCode;

/**
 * States move EDisconnected -> EConnecting -> EConnected and back to EDisconnected through
 * connectPlain. Every transition runs while holding stateLock.
 */
public abstract class ConnectionBase extends SocketWorker {
    protected enum ConnState {
        EDisconnected,
        EConnecting,
        EConnected
    }

    /**
     * Receives onConnected once a connection is up and onDisconnected(errorno) after cleanup of a
     * live or pending connection.
     */
    protected SocketCallback store;
    /**
     * Stays null until onConnected and is replaced on each new connection, so bytes buffered for
     * an earlier socket are dropped; onData needs it set.
     */
    protected MessageParser messageParser = null;
    /**
     * Must be set, by a subclass or caller, before data arrives: each parsed message goes to
     * process, and a non-null result is sent back.
     */
    public MessageProcessor listener;

    protected ConnectionBase(SocketCallback callback, Context context) {
        store = callback;
        this.context = context;
        retryPolicy = new RetryBackoff();
        state = ConnState.EDisconnected;
    }

    public boolean openConnection(String ip, int port) {
        return connect(ip, port, false);
    }

    /**
     * Hands out the shared retry policy; ConnectionManager.clearSession uses it to call reset.
     */
    public RetryBackoff initConnection() {
        return retryPolicy;
    }

    /**
     * 仅在未连接状态下发起socket连接
     */
    protected boolean connect(String ip, int port, boolean ssl) {
        boolean result = true;

        // Checking and changing state under one lock means two concurrent callers cannot both
        // start a socket.
        synchronized (stateLock) {
            if (state == ConnState.EDisconnected) {
                AoeRuntime.stateMachine.setSocketState(AoeSocketState.AOE_SOCK_CONNETING);
                state = ConnState.EConnecting;
                // True only when mobile data is connected and Wi-Fi is not; it is passed through
                // unchanged as the last argument of startConnect.
                boolean shallStart = NetworkUtil.isMobileConnected(context) && !NetworkUtil.isWifiConnected(context);
                Log.showTestInfo("AoiConnectionBase", "openConnection mState = " + state);
                super.startConnect(ip, port, ssl, shallStart);
            } else {
                Log.showTestInfo("AoiConnectionBase", "syncMessage openConnection return = false");
                // A call while connecting or connected starts nothing and returns false, so a
                // repeated open of a live connection is a no-op.
                result = false;
            }

            return result;
        }
    }

    @Override
    protected void onConnected() {
        synchronized (stateLock) {
            try {
                Log.showTestInfo("AoiConnectionBase", "socket Connected start");

                // A connect event that arrives in any other state, for example after close2
                // already reset the state, is treated as stale and that socket is closed via
                // connectPlain.
                if (state == ConnState.EConnecting) {

                    messageParser = new MessageParser();

                    // State becomes EConnected before the callback and connectSsl run, so writes
                    // issued from connectSsl pass the state check in write2.
                    state = ConnState.EConnected;
                    store.onConnected();
                    connectSsl();

                    Log.showTestInfo("AoiConnectionBase", "socket Connected finish");

                } else {
                    connectPlain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 收到 socket返回的数据
     */
    @Override
    protected void onData(byte[] data, int len) {
        synchronized (stateLock) {
            // Only the first len bytes of data are valid, so they are copied out before parsing.
            byte[] buffer = new byte[len];
            System.arraycopy(data, 0, buffer, 0, len);
            try {
                messageParser.feed(buffer);
                // Drains every complete message now buffered; next returns null once the remaining
                // bytes do not form a whole message, and they wait for the next call.
                while (true) {
                    Message2 msg = messageParser.next();
                    if (msg == null) {
                        break;
                    }
                    Log.showTestInfo("AoiConnectionBase", "Received Data:\n" + msg.toBytesString());
                    Message2 resp = listener.process(msg);
                    if (resp != null) {
                        // The lock is already held here; Java monitors are reentrant, so write2
                        // can take stateLock again, and write3 turns any write failure into
                        // onError(19).
                        write3(resp, -1);
                    }
                }

            } catch (AOIProtocolException e) {
                Log.showTestInfo("AoiConnectionBase", "socket Received Data-->AOIProtocolException:" + e.getMessage());
                onError(16, e.getMessage() + ",detail:" + e);
            } catch (AOIException e) {
                Log.showTestInfo("AoiConnectionBase", "socket Received Data-->AOIException:" + e.getMessage() + ",detail:" + e);
                onError(17, e.getMessage());
            } catch (Exception e) {
                Log.showTestInfo("AoiConnectionBase", "socket Received Data-->Exception:" + e.getMessage() + ",detail:" + e);
                onError(18, e.getMessage());
            }
        }
    }


    @Override
    public void onError(int errorno, String error) {
        synchronized (stateLock) {
            Log.showTestInfo("AoiConnectionBase", "Socket error:" + errorno + ", socketDisconnected reason: " + error);
            Log.showTestInfo("AoiConnectionBase", "Socket disconnect: " + NetworkUtil.describe(context));
            Log.showTestInfo("AoiConnectionBase", "Socket ConnectionState = " + state);

            // Both live states run the same cleanup and report once; in EDisconnected only the
            // state is set, so an error after cleanup is not reported again.
            if (state == ConnState.EConnecting) {
                connectPlain();
                store.onDisconnected(errorno);
            } else if (state == ConnState.EConnected) {
                connectPlain();
                store.onDisconnected(errorno);
            } else {
                state = ConnState.EDisconnected;
            }
        }
    }

    /**
     * 连接建立后由子类完成后续处理
     */
    protected abstract void connectSsl();

    /**
     * 断开后的清理：关闭socket并回到未连接状态
     */
    protected void connectPlain() {
        // Callers here all hold stateLock; the socket is closed first, then state is reset, then
        // the subclass readLoop hook runs.
        Log.showTestInfo("AoiConnectionBase", "====doDisconnectCleanup130");
        super.closeSocket();
        state = ConnState.EDisconnected;
        readLoop();
    }

    /**
     * 子类在断开清理时的额外处理
     */
    protected abstract void readLoop();

    /**
     * Any exception from serialising or writing, including the not-connected AOIException from
     * write2, is turned into onError(19) rather than thrown.
     */
    public void write3(Message2 message, int serviceId) throws AOIException {
        Log.showTestInfo("AoiConnectionBase", "write:" + message.toBytesString());

        try {
            byte[] bytes = message.toBytes();
            write2(bytes, serviceId);
        } catch (Exception e) {
            onError(19, "Write-->AOIException:" + e.getMessage());
        }
    }

    @Override
    public void write2(byte[] buf, int serviceId) throws AOIException, Exception {
        synchronized (stateLock) {
            // Writes only while EConnected; in any other state it throws AOIException with
            // StatusCode._418 and nothing is sent.
            if (state == ConnState.EConnected) {
                try {
                    super.write2(buf, serviceId);
                } catch (Exception e) {
                    throw e;
                }
            } else {
                throw new AOIException(StatusCode._418);
            }
        }
    }

    public void close2() {
        Log.showTestInfo("AoiConnectionBase", "===close130===");

        synchronized (stateLock) {
            // A requested close reuses onError with 48, so it runs the same cleanup and reports
            // store.onDisconnected(48); when already disconnected nothing happens.
            if (state == ConnState.EConnected || state == ConnState.EConnecting) {
                onError(48, "close self");
            }
        }
    }

    public Context getContext() {
        return context;
    }
}
