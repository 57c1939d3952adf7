package com.blueware.agent.android.instrumentation.webview;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.ReplaceCallSite;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.oneapm.agent.android.OneApmAgent;
import com.oneapm.agent.android.core.utils.SwitchConfig;

public class WebViewInstrumentation
{
  static final String webViewClass = "android.webkit.WebView";

  @ReplaceCallSite(scope="android.webkit.WebView")
  public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    // A null view or client returns early, so the real setter is not called either and the view
    // keeps its previous client.
    if ((webView == null) || (client == null)) return;
    webView.setWebChromeClient(client);

    // Monitoring is skipped unless the agent has started and the WebView switch is on. It is also
    // skipped on API 21 exactly and below API 11, and when tag -1 already holds a value, so a
    // second setter call does not replace the object.
    if ((!OneApmAgent.isStarted()) || (!SwitchConfig.SWITCH_WEBVIEW) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) || (webView.getTag(-1) != null)) {
      return;
    }

    // An adapter for this view is wrapped and stored as the tag, which is the marker that the
    // check above reads.
    webView.setTag(-1, new OneapmWebViewClientApiImpl(WebViewAdapterFactory.newWebViewAdapter(webView)));
  }

  @ReplaceCallSite(scope="android.webkit.WebView")
  public static void setWebViewClient(WebView webView, WebViewClient client) {
    if ((webView == null) || (client == null)) return;
    webView.setWebViewClient(client);

    if ((!OneApmAgent.isStarted()) || (!SwitchConfig.SWITCH_WEBVIEW) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) || (webView.getTag(-1) != null)) {
      return;
    }

    webView.setTag(-1, new OneapmWebViewClientApiImpl(WebViewAdapterFactory.newWebViewAdapter(webView)));
  }
}
