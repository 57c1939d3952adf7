// Stand-in for Crosswalk's XWalkView (not served): a plain view with no web engine.
package org.xwalk.core;

import android.content.Context;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {
    public XWalkView(Context context) {
        super(context);
    }
}
