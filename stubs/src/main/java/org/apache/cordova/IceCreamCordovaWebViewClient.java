// Stand-in for Apache Cordova 2.x (not served): the Cordova client is a plain WebViewClient.
package org.apache.cordova;

import org.apache.cordova.api.CordovaInterface;

public class IceCreamCordovaWebViewClient extends CordovaWebViewClient {
    public IceCreamCordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
        super(cordova, view);
    }
}
