/*
 * Picks the WebViewAdapter for a view by its runtime type: the platform android.webkit.WebView
 * first, then the com.tencent.smtt.sdk WebView, then XWalkView. The two third-party types are
 * checked after loading their classes by name, so a class that cannot be loaded counts as no match
 * instead of an exception. A null view, or any other View type, gives IllegalArgumentException.
 */
package com.blueware.agent.android.util.performance;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.xwalk.core.XWalkView;

public class WebViewAdapterFactory
{
    /**
     * Returns false when the Tencent class can't be loaded; otherwise this is a plain instanceof
     * test.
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
        catch (ClassNotFoundException e) {}

        return result;
    }

    /**
     * Reflective instanceof by class name; returns false when className cannot be loaded.
     */
    private static boolean isInstanceOfClass(String className, Object obj)
    {
        boolean result = false;
        try
        {
            Class cls = Class.forName(className);
            if (cls != null) {
                result = cls.isInstance(obj);
            }
        }
        catch (ClassNotFoundException e) {}

        return result;
    }

    public static <T extends View> WebViewAdapter newWebViewAdapter(T view)
    {
        if (view == null) {
            throw new IllegalArgumentException("params is Null");
        }
        BaseWebViewAdapter adapter = null;
        // A platform WebView has three named JavaScript interfaces removed before it is wrapped.
        if ((view instanceof android.webkit.WebView))
        {
            ((android.webkit.WebView)view).removeJavascriptInterface("searchBoxJavaBridge_");
            ((android.webkit.WebView)view).removeJavascriptInterface("accessibilityTraversal");
            ((android.webkit.WebView)view).removeJavascriptInterface("accessibility");
            adapter = new NativeWebViewAdapter((android.webkit.WebView)view);
        }
        else
        {
            // The Tencent type is tried before XWalkView; a view matching neither leaves adapter
            // null.
            if (isTencentWebView(view))
                adapter = new TencentWebViewAdapter((WebView)view);
            else if (isInstanceOfClass("org.xwalk.core.XWalkView", view))
                adapter = new XWalkWebViewAdapter((XWalkView)view);
        }
        // Reached with null for any View subclass not matched above; this exception carries no
        // message.
        if (adapter == null) {
            throw new IllegalArgumentException();
        }
        return adapter;
    }
}
