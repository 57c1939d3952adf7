/*
 * Adapts NewUserGuideActivity to ShareListener: each completed share is passed with its platform
 * to the activity's static handleShareComplete, together with the activity captured at creation.
 */
package com.cmcc.numberportable.activity;

import com.cmcc.numberportable.share.SHARE_PLATFORM;
import com.cmcc.numberportable.share.ShareListener;

/**
 * 分享完成回调。
 */
final class NewUserGuideActivityLambda1 implements ShareListener {
    private final NewUserGuideActivity activity;

    private NewUserGuideActivityLambda1(NewUserGuideActivity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static ShareListener create(NewUserGuideActivity activity) {
        return new NewUserGuideActivityLambda1(activity);
    }

    @Override
    public void onComplete(SHARE_PLATFORM platform) {
        NewUserGuideActivity.handleShareComplete(activity, platform);
    }
}
