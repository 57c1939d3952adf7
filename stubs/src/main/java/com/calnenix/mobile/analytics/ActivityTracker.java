package com.calnenix.mobile.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the analytics SDK's activity tracker (SDK core not in the tree): tells
 * {@link WTApplication} which activity is in front.
 */
class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    static ActivityTracker getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WTApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WTApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
