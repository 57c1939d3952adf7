/*
 * Starts Meizu push for the app: tpInit reads an appid/key pair from the manifest through TPUtil
 * and, when one is found, hands it to FlymePushRegistrar, while tpHandle ignores activity
 * requests.
 */
package com.cmcc.aoe.tp.flyme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cmcc.aoe.thirdparty.TPCallback;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.Log;

public class FlymeCallback implements TPCallback {
    private Context appContext;
    @Override
    public void tpInit(Context context) {
        appContext = context;
        String[] appidAndkey = TPUtil.getFlymeAppidAndkeyFromManifest(appContext);
        Log.showTestInfo("FlymeCallback", "init tp appid=" + String.valueOf(appidAndkey));
        // A null result skips registration entirely; otherwise index 0 is passed as the app id and
        // index 1 as the key.
        if (appidAndkey != null) {
            FlymePushRegistrar.getInstance().register(context, appidAndkey[0], appidAndkey[1]);
        }
    }

    @Override
    public void tpHandle(Activity activity, Bundle data) {
    }
}
