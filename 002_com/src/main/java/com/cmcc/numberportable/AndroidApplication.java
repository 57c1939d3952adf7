package com.cmcc.numberportable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.cmcc.numberportable.observer.SmsContentObserver;
import com.cmcc.numberportable.utils.WxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the state the screens share (IMSI, network state, the result of the
 * last vice-number update, the dialog tips of the user info) and keeps the list of open
 * activities, so the program knows whether it is in the foreground and can close itself.
 */
public class AndroidApplication extends Application {

    /**
     * Set in onCreate; the static getters return null before that.
     */
    private static AndroidApplication sInstance;

    /**
     * Holds each created activity until it is destroyed; exitApp finishes whatever is left.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();
    /**
     * Started minus stopped activities; above zero means one is visible.
     */
    private int mStartedCount;

    private String mImsi;
    private int mNetworkState;
    /**
     * volatile so a write on one thread is seen by readers on others.
     */
    private volatile boolean mUpdateViceFinish;
    private volatile int mIsUpdateViceSuccess;
    private String mDialogTipJson;

    /** 新短信的观察者（observer.SmsContentObserver：通知、弹窗、拦截），打开会话页时建立 */
    public SmsContentObserver smsContentObserver;
    /** 已交给短信管理器、等待发送结果的短信：{短信 id, 分段数} */
    private final List<long[]> mSendingMsgs = new ArrayList<long[]>();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        WxHelper.getInstance().regToWx(this);
        // These callbacks arrive on the main thread; the list and the counter they change take no
        // lock.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
            }
        });
    }

    public static AndroidApplication getInstance() {
        return sInstance;
    }

    /**
     * Same instance as getInstance and getAppContext.
     */
    public static AndroidApplication getApplication() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static boolean isDebugMode() {
        // Guarded so it can be called before onCreate, when it reports false.
        return sInstance != null
                && (sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getImsi() {
        return mImsi;
    }

    public void setImsi(String imsi) {
        mImsi = imsi;
    }

    public int getNetworkState() {
        return mNetworkState;
    }

    public void setNetworkState(int networkState) {
        mNetworkState = networkState;
    }

    public boolean isUpdateViceFinish() {
        return mUpdateViceFinish;
    }

    public void setUpdateViceFinish(boolean finish) {
        mUpdateViceFinish = finish;
    }

    public int getIsUpdateViceSuccess() {
        return mIsUpdateViceSuccess;
    }

    public void setIsUpdateViceSuccess(int result) {
        mIsUpdateViceSuccess = result;
    }

    /** V1 names of the vice-number update state above. */
    public boolean isUpdateFinished() {
        return mUpdateViceFinish;
    }

    public void setUpdateFinished(boolean finish) {
        mUpdateViceFinish = finish;
    }

    public int getUpdateResult() {
        return mIsUpdateViceSuccess;
    }

    /** Keeps the "dialogtip" JSON of the user info; read back by getDialogTipJson. */
    public void setChannelCode(String dialogTips) {
        mDialogTipJson = dialogTips;
    }

    public String getDialogTipJson() {
        return mDialogTipJson;
    }

    /** True while one of the program's activities is visible. */
    public boolean isForeground() {
        return mStartedCount > 0;
    }

    public boolean isReady() {
        return isForeground();
    }

    /** Closes every open activity. */
    public void exitApp() {
        // Loops over a copy because finishing may reach onActivityDestroyed, which removes from
        // mActivities during the loop.
        for (Activity activity : new ArrayList<Activity>(mActivities)) {
            activity.finish();
        }
        // Emptied at once rather than waiting for each onActivityDestroyed.
        mActivities.clear();
    }

    /** Called after an uncaught exception: closes the program. */
    public void onFC() {
        // Activities are finished first, then the process is killed; nothing after this line runs.
        exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public SmsContentObserver getSmsContentObserver() {
        return smsContentObserver;
    }

    /** 记下一条正在发送的短信：{短信 id, 分段数} */
    public void trackSentMessage(long[] msg) {
        // Guarded by its own lock, unlike the activity list, so sent messages can be tracked from
        // any thread.
        synchronized (mSendingMsgs) {
            mSendingMsgs.add(msg);
        }
    }
}
