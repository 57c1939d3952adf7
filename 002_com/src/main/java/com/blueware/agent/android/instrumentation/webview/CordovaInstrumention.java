/*
 * Factory methods marked with TraceConstructor that return tracing subclasses in place of the
 * plain and IceCream Cordova web view clients. Both pass the Cordova interface and web view
 * straight to the subclass, so callers keep the same declared return types.
 */
package com.blueware.agent.android.instrumentation.webview;

import com.blueware.agent.android.instrumentation.TraceConstructor;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

public class CordovaInstrumention
{
  @TraceConstructor
  public static CordovaWebViewClient newCordovaWebViewClient(CordovaInterface cordova, CordovaWebView webView)
  {
    return new CordovaTracingWebViewClient(cordova, webView);
  }

  @TraceConstructor
  public static IceCreamCordovaWebViewClient newIceCreamCdvaWebViewClient(CordovaInterface cordova, CordovaWebView webView)
  {
    return new IceCreamCordovaTracingWebViewClient(cordova, webView);
  }
}
