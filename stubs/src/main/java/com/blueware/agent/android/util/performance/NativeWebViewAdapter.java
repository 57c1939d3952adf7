// Stand-in for the OneAPM (blueware) APM agent, not served: passes each call on to the android.webkit.WebView.
package com.blueware.agent.android.util.performance;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class NativeWebViewAdapter extends BaseWebViewAdapter {
    private final WebView webView;

    public NativeWebViewAdapter(WebView webView) {
        super(webView);
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initSetting() {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initJavascript(Object jsInterface, String name) {
        webView.addJavascriptInterface(jsInterface, name);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
