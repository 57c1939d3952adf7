// Stand-in for the OneAPM (blueware) APM agent, not served: the WebView here is a stand-in with no web engine, so there is nothing to set up or load.
package com.blueware.agent.android.util.performance;

import com.tencent.smtt.sdk.WebView;

public class TencentWebViewAdapter extends BaseWebViewAdapter {
    public TencentWebViewAdapter(WebView webView) {
        super(webView);
    }

    @Override
    public void initSetting() {
    }

    @Override
    public void initJavascript(Object jsInterface, String name) {
    }

    @Override
    public void loadUrl(String url) {
    }
}
