package com.calnenix.mobile.analytics;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's manager (SDK core not in the tree). Events pass the context
 * receivers, the session and the handlers and end as query strings that are logged: the analytics
 * server is not contacted (plain stand-in).
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;
    private final Context context;
    private final List<WTContextReceiver> contextReceivers = new ArrayList<>();
    private final List<WTOptEventHandler> eventHandlers = new ArrayList<>();
    private final List<WTOptSessionHandler> sessionHandlers = new ArrayList<>();
    private final Map<String, JsBridge> bridges = new HashMap<>();
    private CookieManager cookieManager;
    private OptimizeManager optimizeManager;
    private Session session;
    private boolean running = true;

    private AnalyticsManager(Context context) {
        this.context = context.getApplicationContext();
        cookieManager = new CookieManager(this.context);
    }

    static synchronized AnalyticsManager initialize(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
            WTDebugHook.getInstance().dispatchEvent(WTDebugHook.WTDebugEventType.INITIALIZE, null);
        }
        return instance;
    }

    /** Null until {@link #initialize}. */
    static AnalyticsManager getInstance() {
        return instance;
    }

    static boolean isOptimizeInitialized() {
        return instance != null && instance.optimizeManager != null;
    }

    static synchronized void initializeOptimize() {
        if (instance != null && instance.optimizeManager == null) {
            instance.optimizeManager = new OptimizeManager(instance.context);
        }
    }

    /** The click listener set on a view (the framework keeps it in a hidden field). */
    static View.OnClickListener getOnClickListener(View view) {
        try {
            Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listenerInfo = info.get(view);
            if (listenerInfo == null) {
                return null;
            }
            Field listener = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            listener.setAccessible(true);
            return (View.OnClickListener) listener.get(listenerInfo);
        } catch (Exception e) {
            Logger2.error("Unable to read the click listener", e);
            return null;
        }
    }

    void addContextReceiver(WTContextReceiver receiver) {
        contextReceivers.add(receiver);
    }

    void addCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    void addSession(Session session) {
        this.session = session;
    }

    void addEventHandler(WTOptEventHandler handler) {
        eventHandlers.add(handler);
    }

    void addSessionHandler(WTOptSessionHandler handler) {
        sessionHandlers.add(handler);
    }

    CookieManager getCookieManager() {
        return cookieManager;
    }

    OptimizeManager getOptimizeManager() {
        initializeOptimize();
        return optimizeManager;
    }

    OptimizeManager getOptManager() {
        return getOptimizeManager();
    }

    boolean isOptimizeEnabled() {
        return running && optimizeManager != null;
    }

    void registerBridge(JsBridge bridge, String token, String url) {
        bridge.token = token;
        bridge.url = url;
        bridges.put(token, bridge);
    }

    /** Builds the event (first value of a key wins); it is logged in place of the upload. */
    synchronized void sendEvent(Map<String, String> params) {
        if (!running) {
            return;
        }
        WTCoreKeyValuePairs event = new WTCoreKeyValuePairs();
        event.putAll(params);
        for (WTContextReceiver receiver : contextReceivers) {
            event.putAll(receiver.getContextParams());
        }
        if (session != null) {
            event.putAll(session.getParams());
        }
        for (WTOptSessionHandler handler : sessionHandlers) {
            handler.handle(event);
        }
        for (WTOptEventHandler handler : eventHandlers) {
            handler.handle(event);
        }
        String query = event.asQueryString();
        WTDebugHook.getInstance().dispatchEvent(WTDebugHook.WTDebugEventType.PROCESS_EVENT, query);
        WTDebugHook.getInstance().dispatchEvent(WTDebugHook.WTDebugEventType.HTTP_POST, query);
        Logger2.debug("event: " + query);
    }

    void shutdown() {
        running = false;
        bridges.clear();
    }
}
