package com.calnenix.mobile.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the analytics SDK's session (SDK core not in the tree): the parameters sent with every
 * event and the current visit, started and ended by the start and terminate events.
 */
class Session {
    private static Session instance;
    private final Map<String, String> params = new HashMap<>();
    private Current current;

    static class Current {
        final String id = UUID.randomUUID().toString();
        String systemUid;

        void setSystemUid(String systemUid) {
            this.systemUid = systemUid;
        }
    }

    static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new Session();
        }
    }

    static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    void putParam(String key, String value) {
        params.put(key, value);
    }

    Map<String, String> getParams() {
        return params;
    }

    Current getCurrentSession() {
        return current;
    }

    void sendStartEvent(String appName, Map<String, String> custom, boolean newSession) {
        if (newSession || current == null) {
            current = new Current();
        }
        send("start", appName, custom);
    }

    void sendTerminateEvent(String appName, Map<String, String> custom, boolean endSession) {
        send("terminate", appName, custom);
        if (endSession) {
            current = null;
        }
    }

    private void send(String type, String appName, Map<String, String> custom) {
        AnalyticsManager am = AnalyticsManager.getInstance();
        if (am == null) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("wt.ev", type);
        event.put("wt.app", appName);
        if (custom != null) {
            event.putAll(custom);
        }
        am.sendEvent(event);
    }
}
