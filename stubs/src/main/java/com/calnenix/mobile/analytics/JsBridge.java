package com.calnenix.mobile.analytics;

import android.webkit.WebView;

/**
 * Stand-in for the analytics SDK's web page bridge (SDK core not in the tree): holds the token and URL it
 * was registered under; pages hand their data over through {@code wtapp:} URLs
 * ({@link WTOptWebView#handleUrl}).
 */
class JsBridge {
    final WebView webView;
    String token;
    String url;

    JsBridge(WebView webView) {
        this.webView = webView;
    }
}
