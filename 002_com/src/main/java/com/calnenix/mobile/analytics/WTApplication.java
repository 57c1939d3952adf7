/*
 * Sets up analytics when the process starts, then styles the Optimize views of the current
 * activity once Optimize data has arrived. onCreate wires the analytics manager to a context
 * receiver, a cookie manager, the session and Optimize handlers. It then sends the start event,
 * shows a loading dialog as soon as an activity is registered, and requests the Optimize project
 * list. A waiter thread polls until both the list and the cookie are loaded or a timeout passes.
 * It then messages the main-thread handler, which checks readiness, styles every OptimizableView
 * under the activity's root and dismisses the dialog. The activity, dialog, handler and view list
 * are static state shared across these threads.
 */
package com.calnenix.mobile.analytics;

import com.cmcc.numberportable.R;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Application class that sets up analytics and, once the Optimize data has loaded, applies the
 * Optimize styles to every {@link OptimizableView} of the current activity.
 */
public class WTApplication extends Application {

    /**
     * Built in onCreate, which runs on the main thread, so its messages are handled on the main
     * looper. The waiter thread posts one empty message to it after Optimize loading finishes or
     * times out.
     */
    private static Handler refreshHandler = null;
    /**
     * Holds only the most recently shown dialog, so dismissLoadingDialog closes that one and no
     * earlier instance.
     */
    private static ProgressDialog loadingDialog = null;
    /**
     * Rebuilt from scratch on each refresh by collectOptViews, then iterated to style every
     * Optimize view found.
     */
    private static ArrayList<OptimizableView> optViews;
    /**
     * Shared by the startup thread that polls for it, the refresh handler and isOptReady. It stays
     * null until setCurrentActivity is called.
     */
    private static Activity currentActivity = null;

    /**
     * Set true only by the project list callback when a non-null list arrives without error. The
     * waiter loop and isOptReady both treat false as not yet loaded.
     */
    private boolean optListLoaded = false;


    @Override
    public void onCreate() {
        super.onCreate();


        // Listen to activity lifecycle events
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());

        // Initialize analytics manager
        AnalyticsManager.initialize(this);

        // Initialize Session info
        Session.initialize(this);

        // Initialize context info sources

        Context ctx = getApplicationContext();

        AnalyticsManager.initialize(ctx);
        // The same receiver instance is also handed to the Optimize event handler below, so both
        // work from one shared source of context data.
        WTContextReceiver cxRx = new WTContextReceiver(ctx);
        AnalyticsManager.getInstance().addContextReceiver(cxRx);
        AnalyticsManager.getInstance().addCookieManager(new CookieManager(ctx));
        // Session.getInstance() retrieves the singleton Session instance
        AnalyticsManager.getInstance().addSession(Session.getInstance());

        // Add event handler
        AnalyticsManager.getInstance().addEventHandler(new WTOptEventHandler(cxRx));

        // Add session handler
        AnalyticsManager.getInstance().addSessionHandler(new WTOptSessionHandler(ctx));


        // Parameters from getInitialParams go into the session before the start event is sent.
        // With the base implementation returning null, this adds nothing.
        sendInitialParams();

        Session.getInstance().sendStartEvent(WTInfo.getAppName(this), null, true);

        // Polls every 10 ms, with no time limit, until some activity has been registered, then
        // shows the loading dialog on that activity's UI thread. An interrupt is only logged and
        // the polling continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (WTApplication.currentActivity == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Logger2.error("Waiter thread exception: ", e);
                    }
                }
                WTApplication.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog(WTApplication.currentActivity);
                    }
                });
            }
        }).start();


        // The handler is created before startLoadingWaiter runs, so the waiter's final message has
        // a receiver.
        createRefreshHandler();


        if (!AnalyticsManager.isOptimizeInitialized()) {
            // Initialize optimize
            AnalyticsManager.initializeOptimize();
        }

        // initialize returns the manager instance, used here to reach its Optimize manager.
        AnalyticsManager am = AnalyticsManager.initialize(this);

        // Asks the Optimize manager for the project list, since fetchList is set below. Only
        // onProjectListLoaded does anything with the answer.
        WTOptRequest request = new WTOptRequest();
        request.optId = "temp";
        optListLoaded = false;
        request.listener = new WTOptRequest.Listener() {
            @Override
            public void onProjectLoaded(WTOptListener listener, WTOptProject result, String error) {

            }

            @Override
            public void onProjectListLoaded(WTOptListener listener, List<WTOptProject> result, String error) {
                // On error the flag stays false, so waitForOptimize keeps polling until its
                // timeout runs out. Here the callback only makes sure Optimize is initialized.
                if (error != null) {
                    if (!AnalyticsManager.isOptimizeInitialized()) {
                        // Initialize optimize
                        AnalyticsManager.initializeOptimize();
                    }
                } else {
                    // A null list without an error also leaves the flag false.
                    if (result != null) {
                        optListLoaded = true;
                    }
                }

            }

        };
        request.fetchList = true;
        am.getOptManager().send(request);

        // Started last, after the handler exists and the list request is sent, so its wait covers
        // that request.
        startLoadingWaiter();

    }

    private void createRefreshHandler() {
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                // Without an activity there is no view tree to style, so the message is dropped.
                if (currentActivity == null) {
                    return;
                }
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isOptReady may restart the activity and return false. Styling is then
                        // skipped, and the restart has already dismissed the dialog.
                        if (!isOptReady() || currentActivity == null) {
                            return;
                        }

                        View rootView = currentActivity.getWindow().getDecorView().getRootView();
                        // Starts a fresh list from the decor view's root, so views collected for
                        // an earlier activity are not styled again.
                        WTApplication.collectOptViews(rootView, true);

                        for (OptimizableView v : optViews) {
                            v.applyStyle();
                            // Each view is styled before its listener is checked, because
                            // applyStyle sets the list-entries flag that attachClickListener
                            // reads.
                            attachClickListener(v);
                        }
                        dismissLoadingDialog();
                    }
                });
            }

        };
    }

    /**
     * waitForOptimize sleeps in a loop, so it runs on its own thread instead of blocking onCreate.
     */
    private void startLoadingWaiter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                waitForOptimize();
            }
        }).start();
    }

    private void waitForOptimize() {
        if (!AnalyticsManager.isOptimizeInitialized()) {
            // Initialize optimize
            AnalyticsManager.initializeOptimize();
        }
        CookieManager cm = AnalyticsManager.getInstance().getCookieManager();
        // The setting must hold a Long for this cast. Polling in 100 ms steps, a 3000 ms timeout
        // allows at most 30 sleeps before the loop stops.
        long timeout = (long) Settings2.OPTIMIZE_TEST_LOADING_TIMEOUT_MILLISECONDS.getValue();
        long delay = 100;
        while (1 < timeout && (!optListLoaded || !cm.isCookieLoaded())) {
            timeout -= delay;
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Logger2.error("Waiter thread exception: ", e);
            }
        }
        // The message is sent whether loading succeeded or timed out. isOptReady then decides on
        // the main thread how to handle an incomplete load.
        if (refreshHandler != null) {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Depth-first walk in which only the top call clears the list, and recursive calls pass false
     * to append. A root group holding an Optimize view plus a nested group with another yields
     * both, in top-down order.
     */
    private static ArrayList<OptimizableView> collectOptViews(View view, boolean clearList) {
        // If clearList is set to true, reset the optViews list with a brand new blank list
        if (clearList) optViews = new ArrayList<>();
        // walk the view tree, collect all Optimize Views
        if (view instanceof OptimizableView) {
            optViews.add((OptimizableView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                collectOptViews(vg.getChildAt(i), false);
            }

        }
        return optViews;
    }

    @Override
    public void onTerminate() {
        AnalyticsManager.getInstance().shutdown();
        Session.getInstance().sendTerminateEvent(WTInfo.getAppName(this), null, true);
        super.onTerminate();
    }

    /**
     * Returns no parameters. A subclass can override this to supply pairs that sendInitialParams
     * copies into the session at startup.
     */
    public Map<String, String> getInitialParams() {
        return null;
    }

    /**
     * Must run on the activity's UI thread, which the startup thread ensures through
     * runOnUiThread. It replaces the stored dialog, and the user cannot cancel the spinner. The
     * dialog is configured and shown only when it has a window.
     */
    public static void showLoadingDialog(Activity activity) {
        loadingDialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Dialog);
        Window dialogWindow = loadingDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void sendInitialParams() {

        Map<String, String> params = getInitialParams();
        if (params != null) {
            for (String key : params.keySet()) {
                Session.getInstance().putParam(key, params.get(key));
            }
        }
    }

    /**
     * The only writer of currentActivity here. Until it is called, the startup thread keeps
     * polling and the refresh handler drops its message.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        WTApplication.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Starts a new instance of the same activity class before finishing the current one. It then
     * closes the loading dialog, since this styling pass is abandoned.
     */
    private void restartActivity(Activity activity) {
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
        activity.finish();
        dismissLoadingDialog();
    }

    /**
     * Returns true at once when Optimize is not initialized. When both cookie and list are loaded,
     * it disables the cookie listener and returns true. When the cookie is still awaited with a
     * subscribed listener, it resets the cookie request and restarts. When it is awaited without
     * one, it only dismisses the dialog and lets styling proceed. When it is not awaited at all,
     * it restarts.
     */
    private boolean isOptReady() {
        // Returns false when the current activity is being restarted, true otherwise
        if (AnalyticsManager.isOptimizeInitialized()) {
            CookieManager cm = AnalyticsManager.getInstance().getCookieManager();
            if (!cm.isCookieLoaded() || !optListLoaded) {
                if (cm.isWaitingForCookie()) {
                    if (cm.isListenerSubscribed()) {
                        cm.resetCookieRequest();
                        restartActivity(currentActivity);
                        return false;
                    } else {
                        dismissLoadingDialog();
                    }

                } else {
                    restartActivity(currentActivity);
                    return false;
                }
            } else {

                // Both cookie and list are loaded, disable the listener
                cm.disableListener();
            }
        }

        return true;
    }

    /**
     * Only views whose last applyStyle found conversion entries get their existing click listener
     * wrapped in a MainUserPresenter. Other views keep their listener as it is.
     */
    private void attachClickListener(final OptimizableView optView) {
        // If this Optimize View has List Entries, wrap its click listener
        if (optView.isListPresent()) {
            View.OnClickListener originalL = AnalyticsManager.getOnClickListener((View) optView);
            ((View) optView).setOnClickListener(new MainUserPresenter(originalL));
        }
    }


}
