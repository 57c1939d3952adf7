package com.blueware.agent.android.instrumentation.webview;

import com.blueware.agent.android.instrumentation.TraceConstructor;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.IceCreamCordovaWebViewClient;
import org.apache.cordova.api.CordovaInterface;

public class CordovaInstrumention
{
  @TraceConstructor
  public static CordovaWebViewClient newCordovaWebViewClient(CordovaInterface paramCordovaInterface, CordovaWebView paramCordovaWebView)
  {
    return new CordovaTracingWebViewClient(paramCordovaInterface, paramCordovaWebView);
  }

  @TraceConstructor
  public static IceCreamCordovaWebViewClient newIceCreamCdvaWebViewClient(CordovaInterface paramCordovaInterface, CordovaWebView paramCordovaWebView)
  {
    return new IceCreamCordovaTracingWebViewClient(paramCordovaInterface, paramCordovaWebView);
  }
}
