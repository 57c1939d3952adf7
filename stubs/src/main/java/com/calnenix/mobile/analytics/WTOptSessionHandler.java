package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the analytics SDK's session handler (SDK core not in the tree): stamps each event with
 * the visitor id (kept in preferences) and the current session id.
 */
class WTOptSessionHandler {
    private final SharedPreferences prefs;

    WTOptSessionHandler(Context context) {
        prefs = context.getSharedPreferences("WTOptimizeSession", Context.MODE_PRIVATE);
    }

    void handle(WTCoreKeyValuePairs event) {
        String visitor = prefs.getString("visitorId", null);
        if (visitor == null) {
            visitor = UUID.randomUUID().toString();
            prefs.edit().putString("visitorId", visitor).apply();
        }
        event.put("wt.vtid", visitor);
        Session.Current current = Session.getInstance().getCurrentSession();
        if (current != null) {
            event.put("wt.vtvs", current.id);
            event.put("wt.sys_uid", current.systemUid);
        }
    }
}
