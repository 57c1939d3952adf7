// Stand-in for the vivo push SDK (not served): no vivo push service runs on this machine.
// Turning push on answers the listener at once with a non-zero state (not supported here).
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** Push is not supported on this machine. */
    static final int NOT_SUPPORTED = 101;

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    /**
     * Does nothing in this stub; the vivo SDK's initialize sets up its push client.
     */
    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(NOT_SUPPORTED);
        }
    }
}
