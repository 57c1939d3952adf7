package com.cmcc.aoe.connection2;

/**
 * Connection events reported by the socket layer.
 */
public interface SocketCallback {

    /**
     * 连接成功.
     */
    void onConnected();

    /**
     * 连接断开, errorType 为错误类型.
     */
    void onDisconnected(int errorType);

}
