// Stand-in for the OneAPM agent (not served): agent errors go to android.util.Log instead of the APM server.
package com.oneapm.agent.android.module.health;

import android.util.Log;

public class HealthReporter {
    public static void error(Throwable error, String message) {
        Log.e("OneAPM", message, error);
    }
}
