// Stand-in for Apache Cordova 2.x (not served): the Cordova client is a plain WebViewClient.
package org.apache.cordova;

import android.webkit.WebViewClient;

import org.apache.cordova.api.CordovaInterface;

public class CordovaWebViewClient extends WebViewClient {
    public CordovaWebViewClient(CordovaInterface cordova, CordovaWebView view) {
    }
}
