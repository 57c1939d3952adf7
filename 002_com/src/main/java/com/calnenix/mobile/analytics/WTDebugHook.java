package com.calnenix.mobile.analytics;

import java.util.Observable;

/**
 * Hooks that developers can utilize to determine if the SDK is behaving as expected.
 * <br>
 *  Each event is broadcasted only if the {@link Settings2#DEBUG} setting is set to true. Clients will need
 *  to register with {@link WTDebugHook#addObserver(Observer)} to listen for individual {@link WTDebugHook.WTDebugEventType}
 */
public class WTDebugHook extends Observable {

    /**
     * The set of debug hook events.
     */
    public static enum WTDebugEventType {
        APPEND_SESSION_INFO,
        INITIALIZE,
        INITIATE_EVENT_SEND,
        LOAD_CONFIG,
        PROCESS_EVENT,
        REFERRER_CHECK,
        SET_CONFIG_SETTING,
        SET_RCS_METADATA,
        SET_SESSION_INFO,
        GET_CONFIG_VALUE,
        HTTP_POST,
        TOGGLE_EVENT_SEND
    }

    /**
     * The singleton instance holder for {@link WTDebugHook}
     */
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created when getInstance first loads InstanceHolder, and
         * class initialization makes that thread-safe.
         */
        private static final WTDebugHook INSTANCE = new WTDebugHook();
    }

    /**
     * Container for {@link WTDebugHook} results
     */
    public static class WTDebugEvent {

        private final WTDebugEventType type;

        private final Object payload;

        public WTDebugEvent(WTDebugEventType type, Object payload) {
            this.type = type;
            this.payload = payload;
        }

        public WTDebugEventType getType() {
            return type;
        }

        public Object getPayload() {
            return payload;
        }
    }

    /**
     * Provides access to the singleton instance.
     */
    public static WTDebugHook getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Dispatch a debug event to interested clients if they have registered an observer with this
     * instance of {@link WTDebugHook} for the {@link WTDebugEventType} provided
     */
    public void dispatchEvent(WTDebugEventType eventType, Object payload) {
        // When DEBUG is false, no event is created or sent. Observable.notifyObservers does
        // nothing unless setChanged was called first, so the flag is raised for each dispatch.
        if ((Boolean) Settings2.DEBUG.getValue()) {
            this.setChanged();
            this.notifyObservers(new WTDebugEvent(eventType, payload));
            this.clearChanged();
        }
    }
}
