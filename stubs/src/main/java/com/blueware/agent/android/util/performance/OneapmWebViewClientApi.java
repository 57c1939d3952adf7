// Stand-in for the OneAPM (blueware) APM agent, not served: the page callbacks the agent's web view client takes.
package com.blueware.agent.android.util.performance;

public interface OneapmWebViewClientApi {
    void onPageFinished(WebViewAdapter adapter, String url);

    boolean shouldOverrideUrlLoading(WebViewAdapter adapter, String url);
}
