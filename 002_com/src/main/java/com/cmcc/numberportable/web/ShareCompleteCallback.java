/*
 * ShareListener that records a completed share as an analytics event through BuriedPoint, with one
 * event code for each supported platform. Instances come only from create, which binds the
 * activity used for reporting.
 */
package com.cmcc.numberportable.web;

import android.app.Activity;

import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareListener;
import com.cmcc.numberportable.utils.BuriedPoint;

final class ShareCompleteCallback implements ShareListener {
    private final Activity activity;

    private ShareCompleteCallback(Activity activity) {
        this.activity = activity;
    }

    static ShareListener create(Activity activity) {
        return new ShareCompleteCallback(activity);
    }

    @Override
    public void onComplete(SHARE_PLATFORM platform) {
        // Each of the five listed platforms sends its own fixed event code; any other platform
        // falls to default and sends no event.
        switch (platform) {
            case WEIXIN:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400707");
                break;

            case WEIXIN_CIRCLE:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400708");
                break;

            case QQ:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400712");
                break;

            case SINA:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400709");
                break;

            case SMS:
                BuriedPoint.getInstance().onEventForAnalyze(activity, "1400710");
                break;

            default:
                break;
        }
    }
}
