// Stand-in for the OneAPM (blueware) APM agent, not served: there is no APM server here, so nothing is tracked.
package com.blueware.agent.android;

public class WebViewTracker {
    public static WebViewTracker newInstance(int webViewId) {
        return new WebViewTracker();
    }
}
