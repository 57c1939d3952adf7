// Stand-in for the QQ Open SDK share entry (not served): hands the share to the QQ app by an
// ordinary send intent, and gives no instance when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        String text = params.getString("title", "") + "\n" + params.getString("summary", "") + "\n"
                + params.getString("targetUrl", "");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text.trim());
        activity.startActivity(intent);
        // In this stub onComplete comes at once with null; the QQ SDK reports the share's result
        // after QQ returns.
        if (listener != null) {
            listener.onComplete(null);
        }
    }
}
