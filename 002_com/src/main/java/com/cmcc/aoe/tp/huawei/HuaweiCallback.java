/*
 * Brings up Huawei push in two stages. tpInit reads the app id from the manifest and asks
 * HuaweiPushStarter to launch a helper activity. The bundle in that activity's intent carries
 * key_handle_type hws_agent_init, the value tpHandle responds to by initializing and connecting
 * the HMS agent. A connect result found in errorCodes is reported as an error through
 * TPMessageCommutator, and any other result requests a push token. Error reports use the context
 * saved by tpInit.
 */
package com.cmcc.aoe.tp.huawei;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.thirdparty.TPCallback;
import com.cmcc.aoe.thirdparty.TPMessageCommutator;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.Log;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.Arrays;

public class HuaweiCallback implements TPCallback {
    public static final String TAG = "HuaweiCallback";
    public static final String HWS_AGENT_INIT = "hws_agent_init";
    public static final String ERROR_CODE = "error_code";
    public static final String HWS_RESOLVE_ERROR = "hws_resolve_error";

    private Context appContext;
    // HMS connect results treated as errors
    private Integer[] errorCodes = new Integer[] {1, 2, 3, 9, 13, 14, 19, 21, 6003};
    @Override
    public void tpInit(Context context) {
        appContext = context;
        TPUtil tpUtil = TPUtil.getInstance();
        String appId = tpUtil.getHuaweiAppidFromManifest(appContext);
        if (appId != null) {
            HuaweiPushStarter.getInstance().init(context, appId);
        }
    }

    @Override
    public void tpHandle(final Activity activity,Bundle data) {
        if (data != null) {
            String key = data.getString("key_handle_type");
            // hws_resolve_error is recognized but takes no action; a null bundle or any other key
            // is ignored.
            if (HWS_RESOLVE_ERROR.equals(key)) {

            } else if (HWS_AGENT_INIT.equals(key)) {
                HMSAgent.init(activity);
                HMSAgent.connect(activity, new ConnectHandler() {
                    @Override
                    public void onConnect(int rst) {
                        Log.showTestInfo(TAG, "HMS connect end:" + rst);
                        // For example, rst 6003 is in the list and is reported as the text "6003",
                        // while rst 0 is not, so a token is requested.
                        if (Arrays.asList(errorCodes).contains(rst)) {
                            processError(appContext, rst + "");
                        } else {
                            requestToken();
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the return code of the request is logged; tokens reach this code through
     * HuaweiPushReceiver.onToken, not through this handler.
     */
    private void requestToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.showTestInfo(TAG, "HWS getToken result " + rtnCode);
            }
        });
    }

    /**
     * Static so HuaweiPushStarter can report a failed launch without an instance; the error is
     * passed on as text.
     */
    public static void processError(Context context, String error) {
        TPMessageCommutator.getInstance().onError(context, error);
    }
}
