// Stand-in for the OneAPM (blueware) APM agent, not served: the delayed step after the page script is injected; with no APM server it only logs.
package com.blueware.agent.android.util.performance;

import com.oneapm.agent.android.core.utils.logs.AgentLogManager;

public class JsInjectionTask implements Runnable {
    private final WebViewAdapter adapter;

    public JsInjectionTask(OneapmWebViewClientApiImpl api, WebViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        AgentLogManager.getAgentLog().debug("js injected into webview " + adapter.getWebViewId());
    }
}
