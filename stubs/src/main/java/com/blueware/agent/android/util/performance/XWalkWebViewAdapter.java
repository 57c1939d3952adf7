// Stand-in for the OneAPM (blueware) APM agent, not served: the XWalkView here is a stand-in with no web engine, so there is nothing to set up or load.
package com.blueware.agent.android.util.performance;

import org.xwalk.core.XWalkView;

public class XWalkWebViewAdapter extends BaseWebViewAdapter {
    public XWalkWebViewAdapter(XWalkView webView) {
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
