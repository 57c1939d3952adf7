// Stand-in for the OneAPM (blueware) APM agent, not served: the traced Cordova client is the plain Cordova client.
package com.blueware.agent.android.instrumentation.webview;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

public class IceCreamCordovaTracingWebViewClient extends IceCreamCordovaWebViewClient {
    public IceCreamCordovaTracingWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
