/*
 * Callbacks the host activity implements so FileChooserChromeClient can forward progress, titles
 * and permission checks.
 */
package com.cmcc.numberportable.web;

import android.webkit.WebView;

public interface WebViewCallback {
    void checkPermissions();

    void progressChanged(WebView view, int progress);

    void receivedTitle(WebView view, String title);
}
