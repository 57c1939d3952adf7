// Stand-in for the OneAPM (blueware) APM agent, not served: one interface over the web view kinds the agent watches.
package com.blueware.agent.android.util.performance;

public interface WebViewAdapter {
    void initSetting();

    void initJavascript(Object jsInterface, String name);

    int getWebViewId();

    Object getTag();

    void loadUrl(String url);
}
