package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the QQ Connect open SDK (com.tencent.tauth, not served): only the members ShareHelper
 * calls. There is no QQ client on this host, so createInstance gives no instance, as the SDK does
 * when it cannot start.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }
}
