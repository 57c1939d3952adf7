package com.cmcc.numberportable.utils.misc;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its callback only weakly, so a pending message does not keep the screen that
 * owns the callback alive; messages that arrive after the callback is gone are dropped.
 */
public class WeakRefHandler extends Handler {
    private final WeakReference<Handler.Callback> callback;

    public WeakRefHandler(Handler.Callback callback) {
        // Callers must keep their own strong reference to the callback, for example the screen
        // implementing it. A callback held only here can be collected, and its messages are then
        // silently dropped.
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // The callback is read once per message, so it cannot vanish between the check and the
        // call.
        Handler.Callback c = callback.get();
        if (c != null) {
            c.handleMessage(msg);
        }
    }
}
