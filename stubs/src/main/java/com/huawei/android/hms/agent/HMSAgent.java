// Stand-in for the Huawei HMS push SDK and its HMSAgent (not served): no HMS core runs on this machine.
// Connecting answers at once with a failure code the callers list (HuaweiCallback.errorCodes), as no HMS
// core is there to connect to; a token request answers with the same code.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** No HMS core on this machine. */
    static final int NO_HMS = 1;

    public static boolean init(Activity activity) {
        return activity != null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(NO_HMS);
        }
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
