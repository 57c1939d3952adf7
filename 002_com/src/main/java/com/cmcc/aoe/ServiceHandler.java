package com.cmcc.aoe;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 is a (delayed) network change: the service resets its state machine, which checks the
 * network and registers again.
 */
class ServiceHandler extends Handler {

    private final AoeService service;

    ServiceHandler(AoeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 0) {
            service.resetService();
        }
    }
}
