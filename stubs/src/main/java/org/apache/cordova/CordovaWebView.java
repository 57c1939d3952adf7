// Stand-in for Apache Cordova 2.x (not served): the Cordova web view is a plain WebView.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
    public CordovaWebView(Context context) {
        super(context);
    }
}
