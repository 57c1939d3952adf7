package com.cmcc.aoe.listener;

/**
 * What the push service offers to reset when its connection goes wrong.
 */
public interface AoeStateListener {
    /**
     * The resets go from narrowest to widest: the message sending, the gateway connection, and the
     * whole service.
     */
    void resetMessageSend();

    void resetGwConnection();

    void resetService();
}
