package com.calnenix.mobile.analytics;

import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's conversion event (SDK core not in the tree): a conversion of a test,
 * counted when the view named by its {@code wtIdentifier} is clicked.
 */
class ConversionEvent {
    final String id;
    final String wtIdentifier;
    final JSONObject data;

    ConversionEvent(JSONObject data, String id) {
        this.data = data;
        this.id = id;
        this.wtIdentifier = data.optString("wtIdentifier", null);
    }

    void save(OptDatabase database) {
        database.saveConversion(id, wtIdentifier, data.toString());
    }
}
