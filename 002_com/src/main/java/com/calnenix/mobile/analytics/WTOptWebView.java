package com.calnenix.mobile.analytics;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;

import org.json.JSONObject;

@NBSInstrumented
public class WTOptWebView extends WebView {
    
    private final JsBridge jsBridge = new JsBridge(null);

    /**
     * JavaScript is enabled before the bridge is registered under this token and URL.
     */
    private void setupBridge(String token, String url) {
        super.getSettings().setJavaScriptEnabled(true);
        if (jsBridge != null) {
            AnalyticsManager.getInstance().registerBridge(jsBridge, token, url);
        }
    }

    /**
     * The public constructors neither enable JavaScript nor register the bridge.
     */
    public WTOptWebView(Context context) {
        super(context);
    }

    public WTOptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true to allow normal navigation. Returns false for "wtapp" URLs, which are consumed
     * whether or not parsing succeeds. The URL must have a scheme.
     */
    public boolean handleUrl(String url) {

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme.equals("wtapp")) {
            // if it is a wtapp scheme, that means we should process the query string and not
            // navigate
            String queryString = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(queryString) && queryString.length() > 0) {
                JSONObject object;
                try {
                    // parse the query string
                    queryString = URLDecoder.decode(queryString, "UTF-8");
                    queryString = queryString.replace("data=", "");
                    object = NBSJSONObjectInstrumentation.init(queryString);
                    if (object == null) {
                        return false;
                    }
                } catch (Exception e) {
                    // log error if we fail to properly parse the json object
                    Logger2.error("Error Parsing JSON from embedded webview: " + url);
                    return false;
                }
                storeCookies(object);
            } else {
                // error finding the query string
                Logger2.error("Error finding query string in embedded webview: " + url);
            }
            return false;
        }
        // any other scheme, allow to normally navigate to url
        return true;
    }

    /**
     * Cookies from the page are saved under the fixed key "jsonCookies". Failures are logged and
     * not rethrown.
     */
    private void storeCookies(JSONObject jsonObject) {
        CookieManager mgr = AnalyticsManager.getInstance().getCookieManager();
        try {
            mgr.saveCookies(jsonObject, "jsonCookies");
        } catch (Exception e) {
            Logger2.error("Error reading cookies  from JSONObject ", e);
        }
    }

    /**
     * Constructs a webview that can use optimization features
     * @param context Context to use
     */
    protected WTOptWebView(Context context, String token, String url) {
        this(context, (AttributeSet)null, token, url);
    }

    /**
     * Constructs a webview that can use optimization features
     * @param context Context to use
     * @param attrs Attrs to use
     */
    protected WTOptWebView(Context context, AttributeSet attrs, String token, String url) {
        super(context, attrs);
        setupBridge(token, url);
    }

    /**
     * Constructs a webview that can use optimization features
     * @param context Context to use
     * @param attrs Attrs to use
     * @param defStyle Default style to use
     */
    protected WTOptWebView(Context context, android.util.AttributeSet attrs, int defStyle, String token, String url) {
        super(context, attrs, defStyle);
        setupBridge(token, url);
    }

    /**
     * Constructs a webview that can use optimization features
     * @param context Context to use
     * @param attrs Attrs to use
     * @param defStyle Default style to use
     * @param privateBrowsing Private browsing?
     */
    @Deprecated
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected WTOptWebView(Context context, android.util.AttributeSet attrs, int defStyle, boolean privateBrowsing, String token, String url) {
        super(context, attrs, defStyle, privateBrowsing);
        setupBridge(token, url);
    }

    /**
     * Same as setupBridge, but uses the given manager instead of the singleton.
     */
    protected WTOptWebView(AnalyticsManager manager, Context context, String token, String url) {
        super(context, null);
        super.getSettings().setJavaScriptEnabled(true);
        if (jsBridge != null) {
            manager.registerBridge(jsBridge, token, url);
        }
    }
}
