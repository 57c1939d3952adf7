// Stand-in for the OneAPM (blueware) APM agent, not served: the traced Cordova client is the plain Cordova client.
package com.blueware.agent.android.instrumentation.webview;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

public class CordovaTracingWebViewClient extends CordovaWebViewClient {
    public CordovaTracingWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
