package com.calnenix.mobile.analytics;

import android.content.Context;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics SDK's cookie manager (SDK core not in the tree): keeps the optimize cookies
 * that tests and web pages hand over in {@link WTPersistentCookieStore}, tracks whether they have arrived,
 * and reports which optimize views are shown.
 */
class CookieManager {
    /** Lifetime of a cookie handed over without one: 14 days, as a test's default cache lifetime. */
    private static final long COOKIE_LIFETIME = 1209600000L;
    private final Context context;
    private final WTPersistentCookieStore store;
    private final Set<String> registered = new HashSet<>();
    private volatile boolean cookieLoaded;
    private volatile boolean waitingForCookie;
    private volatile boolean listenerSubscribed = true;

    CookieManager(Context context) {
        this.context = context;
        store = new WTPersistentCookieStore(context);
        cookieLoaded = store.getAllCookies() != null;
        waitingForCookie = !cookieLoaded;
    }

    OptDatabase getDatabase() {
        return OptDatabase.getInstance(context);
    }

    /** Stores each key of the object as a cookie under the alias. */
    void saveCookies(JSONObject cookies, String alias) throws JSONException {
        URI uri = URI.create("wtopt://cookies/" + alias);
        for (Iterator<String> keys = cookies.keys(); keys.hasNext(); ) {
            String name = keys.next();
            WTPersistentCookieStore.SerializableCookie cookie = store.new SerializableCookie(name, cookies.get(name).toString());
            cookie.setExpire(System.currentTimeMillis() + COOKIE_LIFETIME);
            store.saveCookie(uri, cookie);
        }
        cookieLoaded = true;
        waitingForCookie = false;
    }

    boolean isCookieLoaded() {
        return cookieLoaded;
    }

    boolean isWaitingForCookie() {
        return waitingForCookie;
    }

    boolean isListenerSubscribed() {
        return listenerSubscribed;
    }

    /** Asks for the cookie again. */
    void resetCookieRequest() {
        cookieLoaded = false;
        waitingForCookie = true;
    }

    void disableListener() {
        listenerSubscribed = false;
    }

    /** Reports once per view instance that a view listing these conversion events is shown. */
    void addListItem(List<Object> listItems, String wtIdentifier, int viewHash) {
        registerView(listItems == null ? null : listItems.toString(), wtIdentifier, viewHash);
    }

    /** Reports once per view instance that a view styled by the factor (key) is shown. */
    void registerView(String key, String wtIdentifier, int viewHash) {
        if (!registered.add(wtIdentifier + "#" + viewHash)) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("wt.ev", "opt_view");
        event.put("wt.id", wtIdentifier);
        event.put("wt.opt_key", key);
        AnalyticsManager.getInstance().sendEvent(event);
    }
}
