/*
 * Wires an Android web view, through a WebViewAdapter, into agent monitoring. The constructor
 * applies the adapter's settings, registers the proxy as a JavaScript bridge object and creates a
 * tracker for the view. onPageFinished later loads the agent script into the page and schedules a
 * follow-up JsInjectionTask on the main thread. newApi reuses an OneapmWebViewClientApi found in
 * the adapter's tag and otherwise builds a new one. Setup happens only when the agent has started,
 * the webview switch is on and the device is not on Lollipop; otherwise initialized stays false
 * and onPageFinished returns early.
 */
package com.blueware.agent.android.util.performance;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.blueware.agent.android.WebViewTracker;
import com.blueware.agent.android.util.OneapmWebViewClientProxy;
import com.blueware.agent.android.util.JsScriptProvider;
import com.oneapm.agent.android.OneApmAgent;
import com.oneapm.agent.android.core.utils.AgentConfig;
import com.oneapm.agent.android.core.utils.logs.AgentLogManager;

public class OneapmWebViewClientApiImpl implements OneapmWebViewClientApi
{
    /**
     * Null unless the constructor passed its agent and version checks; onPageFinished works on the
     * adapter passed to it, not on this field.
     */
    protected WebViewAdapter adapter;
    protected OneapmWebViewClientProxy proxy = null;
    /**
     * Set by onPageFinished, and only once postDelayed has returned without throwing.
     */
    public boolean mExecutedJs = false;
    /**
     * Set by onPageFinished as soon as the script string has been loaded, before the delayed task
     * is posted.
     */
    public boolean mIsInjectedJS = false;
    /**
     * Bound to the main looper, so the delayed JsInjectionTask runs on the UI thread whichever
     * thread created this object.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private boolean initialized = false;
    private static final String JS_INTERFACE_NAME = "__OneAPMInterface";
    /**
     * Static, so enableLogging on any instance turns logging back on for all instances; it starts
     * out true.
     */
    private static boolean loggingEnabled = true;

    public OneapmWebViewClientApiImpl(WebViewAdapter webViewAdapter)
    {
        // Created before the agent checks, so proxy is never null even when setup is skipped.
        this.proxy = new OneapmWebViewClientProxy();
        if (OneApmAgent.isStarted())
        {
            boolean shouldSkip = shouldSkipForLollipop();
            if (!shouldSkip)
            {
                AgentLogManager.getAgentLog().info("OneapmWebViewClientApiImpl init isInit => ");
                this.initialized = true;
                this.adapter = webViewAdapter;
                this.adapter.initSetting();
                // The literal equals JS_INTERFACE_NAME; scripts in the page reach the proxy under
                // that name.
                this.adapter.initJavascript(this.proxy, "__OneAPMInterface");
                AgentLogManager.getAgentLog().info("oneapm webview javascript interface :__OneAPMInterface add !");
                // The tracker is keyed by the adapter's web view id.
                WebViewTracker.newInstance(this.adapter.getWebViewId());
            }
        }
    }

    /** Webview monitoring is skipped unless the webview switch is on and the device is not on Lollipop. */
    private boolean shouldSkipForLollipop()
    {
        boolean shouldSkip = true;
        if (AgentConfig.SWITCH_WEBVIEW)
        {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
            {
            	AgentLogManager.getAgentLog().info("oneapm webview  Android.VERSION_CODES.LOLLIPOP disable ! ");
            }
            else
            {
                shouldSkip = false;
            }
        }
        return shouldSkip;
    }

    /**
     * Returns null for a null adapter. A tag that is not an OneapmWebViewClientApi, including a
     * null tag, gives a fresh instance, which stays uninitialized if the agent has not started.
     */
    public static OneapmWebViewClientApi newApi(WebViewAdapter webViewAdapter)
    {
        OneapmWebViewClientApi api = null;
        if (webViewAdapter == null) {
            return api;
        }
        Object tag = webViewAdapter.getTag();
        if ((tag instanceof OneapmWebViewClientApi)) {
            api = (OneapmWebViewClientApi)tag;
        }
        if (null == api) {
            api = new OneapmWebViewClientApiImpl(webViewAdapter);
        }
        return api;
    }

    void logWebConsole(String type, Object obj)
    {

        if (loggingEnabled)
        {
            String str = String.valueOf(obj);
            // Example: an 800-character value is logged as its first 500 characters followed by "
            // [...]"; a null obj is logged as "null".
            if (str.length() > 500) {
            	AgentLogManager.getAgentLog().info(type + "Web Console: " + str.substring(0, 500) + " [...]");
            }
            else
                AgentLogManager.getAgentLog().info(type + "Web Console: " + str);
        }
    }

    public void enableLogging()
    {
        loggingEnabled = true;
    }

    public void onDestroy()
    {
        this.destroyed = true;
        logWebConsole("onDestroy", "onDestroy webview will not execute");
    }

    @Override
    public void onPageFinished(WebViewAdapter webViewAdapter, String url)
    {
    	AgentLogManager.getAgentLog().warning(" onPageFinished callled");

        // Without successful construction there is no bridge or tracker, so no script is loaded.
        if ((!this.initialized) || (webViewAdapter == null))
        {
        	AgentLogManager.getAgentLog().warning(" OneApmAgent need init!! ");
            return;
        }
        boolean shouldSkip = shouldSkipForLollipop();
        if (!shouldSkip)
        {
            webViewAdapter.loadUrl( JsScriptProvider.getJsStr());
            AgentLogManager.getAgentLog().debug(" js file inject function executed ! ");
            this.mIsInjectedJS = true;
            try
            {
                // The follow-up task runs 1500 ms after the script load and gets both this object
                // and the adapter; if posting throws, mExecutedJs stays false.
                this.uiHandler.postDelayed(new JsInjectionTask(this, webViewAdapter), 1500L);
                this.mExecutedJs = true;
            }
            catch (Exception e)
            {
            	AgentLogManager.getAgentLog().debug("onPaegFinished:" + e.getMessage());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewAdapter webViewAdapter, String url)
    {
        // Always false, so this client never takes over a navigation itself.
        return false;
    }

}
