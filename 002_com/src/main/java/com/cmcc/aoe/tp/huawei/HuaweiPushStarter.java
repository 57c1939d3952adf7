/*
 * Singleton that starts Huawei push setup by launching a helper activity through TPUtil. The
 * launch intent carries active_type 2003 and a key_bundle whose key_handle_type is HWS_AGENT_INIT,
 * the value HuaweiCallback.tpHandle reacts to. A failed launch is reported as the error "can not
 * start activity".
 */
package com.cmcc.aoe.tp.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.Log;

public class HuaweiPushStarter {
    private Context context;
    private static HuaweiPushStarter instance = new HuaweiPushStarter();
    public String TAG = "HuaweiPushInit";

    public static HuaweiPushStarter getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context;
        try {
            Intent intent = new Intent();
            intent.putExtra("active_type", 2003);
            Bundle bundle = new Bundle();
            bundle.putString("key_handle_type", HuaweiCallback.HWS_AGENT_INIT);
            intent.putExtra("key_bundle", bundle);
            // Any exception from the launch is caught and reported, and the log line below runs
            // either way.
            TPUtil.getInstance().startAssistSingleInstanceActivity(context, intent);
        } catch (Exception e) {
            HuaweiCallback.processError(context, "can not start activity");
        }
        Log.showTestInfo(TAG, "huawei init ");
    }
}
