// Stand-in for the OneAPM (blueware) APM agent, not served: holds the watched view; the id is the view's identity and the tag is the one the agent sets (key -1).
package com.blueware.agent.android.util.performance;

import android.view.View;

public abstract class BaseWebViewAdapter implements WebViewAdapter {
    protected final View view;

    protected BaseWebViewAdapter(View view) {
        this.view = view;
    }

    @Override
    public int getWebViewId() {
        return System.identityHashCode(view);
    }

    @Override
    public Object getTag() {
        return view.getTag(-1);
    }
}
