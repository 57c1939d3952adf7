// Stand-in for Tencent TBS (X5) WebView (not served): a plain view with no web engine.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    public WebView(Context context) {
        super(context);
    }
}
