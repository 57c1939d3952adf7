package com.blueware.agent.android.util.performance;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.xwalk.core.XWalkView;

public class WebViewAdapterFactory
{
    /**
     * Looks the Tencent class up by name first, so a missing class gives false instead of an
     * error.
     */
    private static <T extends View> boolean isTencentWebView(T webview)
    {
        boolean result = false;
        try
        {
            Class tencentWebView = Class.forName("com.tencent.smtt.sdk.WebView");
            if (tencentWebView != null) {
                result = webview instanceof WebView;
            }
        }
        catch (ClassNotFoundException localClassNotFoundException) {}

        return result;
    }

    /**
     * Returns false when the named class cannot be loaded.
     */
    private static boolean isInstanceOfClass(String className, Object obj)
    {
        boolean result = false;
        try
        {
            Class tencentWebView = Class.forName(className);
            if (tencentWebView != null) {
                result = tencentWebView.isInstance(obj);
            }
        }
        catch (ClassNotFoundException localClassNotFoundException) {}

        return result;
    }

    /**
     * Throws IllegalArgumentException for a null view and for any type other than the three
     * supported ones.
     */
    public static <T extends View> WebViewAdapter newWebViewAdapter(T paramT)
    {
        if (paramT == null) {
            throw new IllegalArgumentException("params is Null");
        }
        BaseWebViewAdapter adapter = null;
        // The system WebView is checked first. The three interfaces that some platform versions
        // add by default are removed before wrapping, so page scripts cannot call them.
        if ((paramT instanceof android.webkit.WebView))
        {
            ((android.webkit.WebView)paramT).removeJavascriptInterface("searchBoxJavaBridge_");
            ((android.webkit.WebView)paramT).removeJavascriptInterface("accessibilityTraversal");
            ((android.webkit.WebView)paramT).removeJavascriptInterface("accessibility");
            adapter = new NativeWebViewAdapter((android.webkit.WebView)paramT);
        }
        else
        {
            // Tencent is tried before XWalk; any other view type leaves adapter null and reaches
            // the throw below.
            if (isTencentWebView(paramT))
                adapter = new TencentWebViewAdapter((WebView)paramT);
            else if (isInstanceOfClass("org.xwalk.core.XWalkView", paramT))
                adapter = new XWalkWebViewAdapter((XWalkView)paramT);
        }
        if (adapter == null) {
            throw new IllegalArgumentException();
        }
        return adapter;
    }
}
